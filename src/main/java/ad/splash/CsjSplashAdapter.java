/*
 * Loads a TT splash ad through the TTAdSdk ad manager and puts its view into the inherited
 * container, reporting each outcome through the base loader's callbacks. loadSdkAd checks SDK init
 * and the container, builds an AdSlot from width/height or a 1080x1920 fallback, then starts an
 * asynchronous load with a timeout. Load errors, timeouts and a null ad go to notifyError. Once an
 * ad arrives, its interaction listener maps show to onLoaded, click to onClick, and skip or
 * countdown end to onDismissed. destroy runs the base cleanup, then drops the native handle.
 */
package ad.splash;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.jalladex.adshell.adcore.AdType;
import com.jalladex.adshell.model.AdBean;

import app.api.json.JsonUtils;
import yz.app.log.YzLogger;
import ad.loader.AdSourceLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 穿山甲开屏广告
 */
public class CsjSplashAdapter extends AdSourceLoader {

    /**
     * Created anew on each loadSdkAd call and cleared in destroy; nothing else reads it.
     */
    public TTAdNative ttAdNative;

    public CsjSplashAdapter(AdBean.AdSource adSource) {
        super(adSource);
    }

    @Override
    public void loadSdkAd(Context context) {
        // Both guards return before any SDK object is created, so notifyError is the only callback
        // a failed guard produces.
        if (!TTAdSdk.isInitSuccess()) {
            notifyError("广告SDK未初始化");
            return;
        }
        if (container == null) {
            notifyError("mAdContainer为空");
            return;
        }
        ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(sdkPlaceId);
        // Both sides must be positive to be used. For example, width 720 with height 0 falls back
        // to 1080x1920 for both the image size and the express size.
        if (width > 0 && height > 0) {
            builder.setImageAcceptedSize(width, height);
            builder.setExpressViewAcceptedSize(width, height);
        } else {
            // 默认 1080 * 1920
            builder.setImageAcceptedSize(1080, 1920);
            builder.setExpressViewAcceptedSize(1080, 1920);
        }
        AdSlot adSlot = builder.build();
        // 超时时长
        int timeout = 3500;
        YzLogger.log("TT SplashAd load : " + sdkPlaceId);
        // The timeout value 3500 set above is passed as the last argument; if it runs out, the SDK
        // calls onTimeout, which is reported as an error.
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                YzLogger.log("TT SplashAd onError code : " + code + " message: " + message);
                // The code and message are packed into one map and serialized through JsonUtils,
                // so notifyError still receives a single string.
                Map<String, Object> map = new HashMap<>();
                map.put("code", code);
                map.put("msg", message);
                notifyError(JsonUtils.toJson(map));
            }

            @Override
            public void onTimeout() {
                YzLogger.log("TT SplashAd onTimeout");
                notifyError("onTimeout()");
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                YzLogger.log("TT SplashAd onSplashAdLoad");
                // A null ad is handled as a load failure rather than being dereferenced.
                if (ad == null) {
                    notifyError("ttSplashAd为null");
                    return;
                }
                //获取SplashView
                View splashView = ad.getSplashView();
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    // The listener is registered before the splash view is added to the container.
                    @Override
                    public void onAdClicked(View view, int type) {
                        YzLogger.log("TT SplashAd onAdClicked");
                        onClick();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        YzLogger.log("TT SplashAd onAdShow");
                        // Success is reported on display, not on load, so onLoaded fires only once
                        // the splash is actually shown.
                        onLoaded();
                    }

                    @Override
                    public void onAdSkip() {
                        YzLogger.log("TT SplashAd onAdSkip");
                        // A skip and a finished countdown (onAdTimeOver) both end the ad through
                        // the same no-argument onDismissed.
                        onDismissed();
                    }

                    @Override
                    public void onAdTimeOver() {
                        YzLogger.log("TT SplashAd onAdTimeOver");
                        onDismissed();
                    }
                });
                // Rechecked because this callback arrives after the load request, and the
                // container may have become null since the check at the start of loadSdkAd.
                if (splashView != null && container != null && context != null) {
                    // Clears earlier children so the splash view is the container's only child.
                    container.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    container.addView(splashView);
                } else {
                    notifyError("mAdContainer或activity为null");
                }
            }
        }, timeout);
    }

    @Override
    public AdType getAdType() {
        return AdType.TT;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Only the reference is dropped; no teardown call is made on the native object.
        ttAdNative = null;
    }
}
