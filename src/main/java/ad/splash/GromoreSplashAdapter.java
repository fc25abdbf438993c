/*
 * Loads one splash ad through GMSplashAd and shows it in the inherited container once loading
 * succeeds. The show listener is attached before loadAd, and the load callback calls showAd. Show,
 * click, dismiss and skip events then reach onLoaded, onClick and onDismissed. Load and show
 * errors go through notifyFailure with the error code, message, JSON form and the silent flag. A
 * timeout and the early guards use notifyError or notifyDefaultError instead. The ad stays in
 * splashAd until destroy() releases it.
 */
package ad.splash;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.jalladex.adshell.adcore.AdType;
import com.jalladex.adshell.model.AdBean;

import app.util.ads.AdInitializer;
import h.n.a.manager.AdConfigManager;
import com.blankj.utilcode.util.GsonUtils;
import ad.loader.AdSourceLoader;

public class GromoreSplashAdapter extends AdSourceLoader {

    public GMSplashAd splashAd;

    public GromoreSplashAdapter(AdBean.AdSource ad) {
        super(ad);
    }

    @Override
    public void loadSdkAd(Context context) {

        if(!AdInitializer.isInitialized()){
            notifyError("广告SDK未初始化");
            return;
        }

        if(container == null){
            notifyError("mAdContainer为空");
            return;
        }

        // GMSplashAd is built from an Activity, so any other Context ends the load with the
        // default error before an ad object exists.
        if(!(context instanceof Activity)){
            notifyDefaultError();
            return;
        }

        splashAd = new GMSplashAd((Activity) context, sdkPlaceId);

        // The request info pairs the app id read from AdConfigManager with csjPlaceId and is
        // passed to loadAd together with the slot.
        PangleNetworkRequestInfo request = new PangleNetworkRequestInfo(
                AdConfigManager.getInstance().getTtGromoreAppId(), csjPlaceId);

        GMAdSlotSplash.Builder builder = new GMAdSlotSplash.Builder()
                .setUserID("123456")
                .setSplashPreLoad(true); //是否开启开屏预加载功能

        // A size is requested only when both sides are positive. Otherwise it falls back to 1080
        // by 1920, so width 0 with height 800 still requests 1080 by 1920.
        if(width > 0 && height > 0){
            builder.setImageAdSize(width,height);
        }else {
            builder.setImageAdSize(1080, 1920);
        }

        GMAdSlotSplash adSlotSplash = builder.build();

        splashAd.setAdSplashListener(new GMSplashAdListener() {
            @Override
            public void onAdShow() {
                onLoaded();
            }

            @Override
            public void onAdShowFail(@NonNull AdError adError) {

                // The parameter is annotated @NonNull, but a null value still falls back to
                // notifyDefaultError instead of reading adError.code.
                if(adError != null){
                    notifyFailure(String.valueOf(adError.code),adError.message, GsonUtils.toJson(adError),silent);
                }else {
                    notifyDefaultError();
                }
            }

            @Override
            public void onAdClicked() {
                onClick();
            }

            @Override
            public void onAdDismiss() {
                // A dismissal reports onDismissed(), while a skip reports onDismissed(false).
                onDismissed();
            }

            @Override
            public void onAdSkip() {
                onDismissed(false);
            }
        });

        splashAd.loadAd(adSlotSplash, request, new GMSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadSuccess() {
                // showAd runs only from this success callback, so the container stays empty until
                // loading completes.
                splashAd.showAd(container);
            }

            @Override
            public void onSplashAdLoadFail(@NonNull AdError adError) {

                if(adError != null){
                    notifyFailure(String.valueOf(adError.code),adError.message, GsonUtils.toJson(adError),silent);
                }else {
                    notifyDefaultError();
                }
            }

            @Override
            public void onAdLoadTimeout() {
                // A timeout carries no SDK error object, so only a fixed message is sent.
                notifyError("onAdLoadTimeout()");
            }
        });
    }

    @Override
    public AdType getAdType() {
        return AdType.gromore;
    }

    @Override
    public void destroy() {
        super.destroy();

        if(splashAd != null){

            splashAd.destroy();

            splashAd = null;
        }
    }
}
