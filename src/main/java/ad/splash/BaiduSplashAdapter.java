/*
 * Loads and shows one splash ad through the SDK's SplashAd in the inherited container and maps its
 * listener onto the loader's callbacks. Presentation becomes onLoaded, a click becomes onClick,
 * failure becomes notifyError, and both dismissal and a closed landing page become onDismissed.
 * The SplashAd stays in splashAd until destroy() releases it.
 */
package ad.splash;

import android.content.Context;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.jalladex.adshell.adcore.AdType;
import com.jalladex.adshell.model.AdBean;

import com.blankj.utilcode.util.LogUtils;
import ad.loader.AdSourceLoader;

public class BaiduSplashAdapter extends AdSourceLoader {

    public SplashAd splashAd;

    public BaiduSplashAdapter(AdBean.AdSource ad) {
        super(ad);
    }

    @Override
    public void loadSdkAd(Context context) {

        if(container == null){
            notifyError("mAdContainer为空");
            return;
        }

        RequestParameters.Builder builder = new RequestParameters.Builder();
        // A size is requested only when both sides are positive. Otherwise both fall back to 1080
        // by 1920, so width 720 with height 0 requests 1080 by 1920.
        if(width > 0 && height > 0){
            builder.setHeight(height).setWidth(width);
        }else {
            builder.setHeight(1920).setWidth(1080);
        }
        RequestParameters parameters = builder.build();

        SplashInteractionListener listener = new SplashInteractionListener() {

            @Override
            public void onADLoaded() {
                // Loading alone reports nothing to the caller; success is reported later, when the
                // ad is presented.
                LogUtils.d("BaiduSplash", "onADLoaded");
            }
            @Override
            public void onAdDismissed() {
                LogUtils.d("BaiduSplash", "onAdDismissed");
                // onDismissed() is reported here and also when the landing page closes.
                onDismissed();
            }
            @Override
            public void onAdPresent() {
                LogUtils.d("BaiduSplash", "onAdPresent");
                onLoaded();
            }
            @Override
            public void onAdClick() {
                // 开屏点击时的回调
                LogUtils.d("BaiduSplash", "onAdClick");
                onClick();
            }
            @Override
            public void onLpClosed() {
                LogUtils.d("BaiduSplash", "lp页面关闭");
                onDismissed();
            }
            @Override
            public void onAdFailed(String reason) {
                LogUtils.d("BaiduSplash", "onAdFailed");
                // The SDK's reason string is passed on unchanged as the error message.
                notifyError(reason);
            }

            @Override
            public void onAdCacheSuccess() {
                // 广告素材缓存成功时的回调
            }

            @Override
            public void onAdCacheFailed() {
                // 开屏素材缓存失败时的回调
            }
        };

        splashAd = new SplashAd(context, sdkPlaceId, parameters, listener);

        // loadAndShow fetches and displays in one call, so no separate show step follows.
        splashAd.loadAndShow(container);
    }

    @Override
    public AdType getAdType() {
        return AdType.BAIDU;
    }

    @Override
    public void destroy() {
        // The SplashAd is destroyed and then dropped, so repeated calls skip it.
        super.destroy();

        if(splashAd != null){

            splashAd.destroy();

            splashAd = null;
        }
    }
}
