/*
 * Shows a Baidu interstitial through one of two SDK types: the express template ad when landscape
 * is set, and the classic InterstitialAd otherwise. Each path creates its SDK object with
 * sdkPlaceId, registers a listener and starts loading. The listener shows the ad as soon as it
 * reports ready, so one call both loads and displays it. Display is reported as onLoaded, clicks
 * as onClick and closing as onDismissed. Failures go to notifyError or notifyErrorObject depending
 * on the path and callback. destroy releases whichever SDK object exists.
 */
package app.ad.interstitial;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.baidu.mobads.sdk.api.InterstitialAd;
import com.baidu.mobads.sdk.api.InterstitialAdListener;
import com.jalladex.adshell.adcore.AdType;
import com.jalladex.adshell.model.AdBean;

import yz.app.log.YzLogger;
import ad.manager.AdManager;
import ad.loader.AdSourceLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 百度插屏
 */
public class BaiduInterstitialAd extends AdSourceLoader {

    /**
     * Each loadSdkAd call sets only one of these two fields, chosen by landscape; destroy checks
     * both.
     */
    public InterstitialAd interstitialAd;
    public ExpressInterstitialAd expressAd;

    public BaiduInterstitialAd(AdBean.AdSource adSource) {
        super(adSource);
    }

    @Override
    public void loadSdkAd(Context context) {
        if (landscape) {
            loadExpress(context);
        } else {
            loadInterstitial(context);
        }
    }

    public final void loadExpress(final Context context) {
        //模版插页广告
        expressAd = new ExpressInterstitialAd(context, sdkPlaceId);
        // The app id from the AdManager config is applied only when it is non-empty; otherwise no
        // app id is set on this ad.
        String baiDuAppId = AdManager.getInstance().getConfig().getBaiDuAppId();
        if (!TextUtils.isEmpty(baiDuAppId)) {
            expressAd.setAppSid(baiDuAppId);
        }
        expressAd.setLoadListener(new ExpressInterstitialListener() {
            @Override
            public void onADLoaded() {
                //加载完成后展示广告
                if (expressAd != null && expressAd.isReady()) {
                    // The Activity overload of show is used when the context is an Activity; any
                    // other context uses the no-argument show.
                    if (context instanceof Activity) {
                        expressAd.show((Activity) context);
                    } else {
                        expressAd.show();
                    }
                } else {
                    // Reached when the field has been cleared, for example by destroy, or when the
                    // SDK reports that the ad is not ready.
                    notifyError("加载异常");
                }
            }

            // Request failure and no-fill both go through notifyErrorObject with the same code/msg map.
            // Render problems go through notifyError with a plain string.
            @Override
            public void onAdFailed(int errorCode, String message) {
                Map<String, Object> map = new HashMap<>();
                map.put("code", errorCode);
                map.put("msg", message);
                notifyErrorObject(map);
            }

            @Override
            public void onAdClick() {
                onClick();
            }

            @Override
            public void onADExposed() {
                // Exposure, not load, counts as success for the base loader.
                onLoaded();
            }

            // The cache, exposure-failure, landing-page and video-download callbacks are empty, so
            // none of them reaches the base loader. An exposure failure therefore produces neither
            // onLoaded nor an error.
            @Override
            public void onAdCacheSuccess() {

            }

            @Override
            public void onAdCacheFailed() {

            }

            @Override
            public void onAdClose() {
                // The express path passes true when closing, while the classic path's
                // onAdDismissed calls the no-argument onDismissed.
                onDismissed(true);
            }

            @Override
            public void onADExposureFailed() {

            }

            @Override
            public void onLpClosed() {

            }

            @Override
            public void onNoAd(int errorCode, String message) {
                Map<String, Object> map = new HashMap<>();
                map.put("code", errorCode);
                map.put("msg", message);
                notifyErrorObject(map);
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }
        });
        expressAd.load();
    }

    public final void loadInterstitial(Context context) {
        //初始化插屏广告
        interstitialAd = new InterstitialAd(context, sdkPlaceId);
        //设置接口回调
        interstitialAd.setListener(new InterstitialAdListener() {

            @Override
            public void onAdReady() {
                YzLogger.info("BaiduTable", "onAdReady");
                // isAdReady is checked again before showAd; if the field is null or the ad is not
                // ready, an error string is reported instead.
                if (interstitialAd != null && interstitialAd.isAdReady()) {
                    interstitialAd.showAd();
                } else {
                    notifyError("mInterAd == null | ad ready false");
                }
            }

            @Override
            public void onAdPresent() {
                YzLogger.info("BaiduTable", "onAdPresent");
                onLoaded();
            }

            @Override
            public void onAdClick(InterstitialAd ad) {
                YzLogger.info("BaiduTable", "onAdClick");
                onClick();
            }

            @Override
            public void onAdFailed(String reason) {
                //插屏广告请求失败，reason为失败信息
                YzLogger.info("BaiduTable", "onAdFailed" + reason);
                // On the classic path the SDK's reason string is passed on as-is, not wrapped in a
                // code/msg map.
                notifyError(reason);
            }

            @Override
            public void onAdDismissed() {
                YzLogger.info("BaiduTable", "onAdDismissed");
                //插屏广告被关闭时执行
                onDismissed();
            }

        });
        // Only starts the request; the ad is shown later from onAdReady.
        interstitialAd.loadAd();
    }

    @Override
    public AdType getAdType() {
        return AdType.BAIDU;
    }

    @Override
    public void destroy() {
        // Each object is destroyed and its field nulled, so a second destroy call does nothing,
        // and later listener callbacks see null.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }

        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }
}
