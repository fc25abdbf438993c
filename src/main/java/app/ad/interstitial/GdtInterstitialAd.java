/*
 * Loads and shows a GDT unified interstitial. loadSdkAd requires the GDT SDK to be initialized and
 * the context to be an Activity, then creates a UnifiedInterstitialAD with a listener and calls
 * loadAD. The ad is shown from onRenderSuccess if it is still valid. Exposure maps to onLoaded,
 * click to onClick and close to onDismissed; no-fill goes to notifyFailure, and render problems go
 * to notifyError. destroy closes and destroys the ad.
 */
package app.ad.interstitial;

import android.app.Activity;
import android.content.Context;

import com.jalladex.adshell.adcore.AdType;
import com.jalladex.adshell.model.AdBean;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import h.ad.adapter.AdSdkInitializer;
import app.api.json.JsonUtils;
import ad.loader.AdSourceLoader;

public class GdtInterstitialAd extends AdSourceLoader {

    /**
     * Set in loadSdkAd, read in onRenderSuccess, and nulled by destroy.
     */
    public UnifiedInterstitialAD unifiedAd;

    public GdtInterstitialAd(AdBean.AdSource adSource) {
        super(adSource);
    }

    @Override
    public void loadSdkAd(Context context) {
        // The initialization flag comes from AdSdkInitializer; on failure the method returns
        // before the SDK is touched.
        if (!AdSdkInitializer.isGdtInitialized()) {
            notifyError("广告SDK未初始化");
            return;
        }
        // 创建UnifiedInterstitialAD实例
        // 上下文参数必须为Activity
        if (!(context instanceof Activity)) {
            notifyError("context not to Activity");
            return;
        }
        // The cast is safe only because of the instanceof check above, since this constructor
        // takes an Activity.
        unifiedAd = new UnifiedInterstitialAD((Activity) context, sdkPlaceId, new UnifiedInterstitialADListener() {
            // Receive, video-cached, opened and left-application callbacks are empty; the ad is
            // shown only from onRenderSuccess.
            @Override
            public void onADReceive() {
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError adError) {
                // The code and message go on as the failure's, the whole AdError object as its info.
                notifyFailure(String.valueOf(adError.getErrorCode()), adError.getErrorMsg(), JsonUtils.toJson(adError), true);
            }

            @Override
            public void onADOpened() {
            }

            /**
             * 插屏广告曝光回调
             */
            @Override
            public void onADExposure() {
                onLoaded();
            }

            @Override
            public void onADClicked() {
                onClick();
            }

            /**
             * 插屏广告被关闭的回调
             */
            @Override
            public void onADClosed() {
                onDismissed();
            }

            @Override
            public void onADLeftApplication() {
            }

            /**
             * 渲染成功后展示广告
             */
            @Override
            public void onRenderSuccess() {
                // Both null and invalid are checked, so an ad that expired or was destroyed before
                // rendering finished is reported instead of shown.
                if (unifiedAd != null && unifiedAd.isValid()) {
                    unifiedAd.show();
                } else {
                    notifyError("无效的广告资源");
                }
            }

            /**
             * 插屏广告渲染失败回调
             */
            @Override
            public void onRenderFail() {
                notifyError("广告加载失败");
            }
        });
        // Starts the request; every later step runs from the listener callbacks.
        unifiedAd.loadAD();
    }

    @Override
    public AdType getAdType() {
        return AdType.GDT;
    }

    @Override
    public void destroy() {
        if (unifiedAd != null) {
            // close is called before destroy, so an ad still on screen is dismissed before it is
            // released.
            unifiedAd.close();
            unifiedAd.destroy();
            unifiedAd = null;
        }

    }
}
