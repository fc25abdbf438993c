/*
 * Loads and shows an ad directly through the ad network SDK: a full-screen video when the
 * inherited landscape flag is set, otherwise an express interstitial. The video branch is handled
 * inline. The express branch is handed to NativeExpressLoadListener and ExpressInteractionHandler,
 * which reach this loader's field and its inherited reporting methods only through the static
 * helpers here, each taking the owning instance. destroy releases whichever ad is still held.
 */
package app.ad.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jalladex.adshell.adcore.AdType;
import com.jalladex.adshell.model.AdBean;

import ad.loader.AdSourceLoader;

import app.api.json.JsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import yz.app.log.YzLogger;

import java.util.HashMap;

public class TTTableAd extends AdSourceLoader {
    public TTFullScreenVideoAd fullScreenVideoAd;
    public TTNativeExpressAd expressAd;

    public TTTableAd(AdBean.AdSource adSource) {
        super(adSource);
    }

    /**
     * Load errors are always reported with silent set to true, the same as the video branch's
     * onError.
     */
    public static void reportExpressLoadError(TTTableAd owner, int code, String message, String errorJson) {
        owner.notifyFailure(String.valueOf(code), message, errorJson, true);
    }

    public static TTNativeExpressAd getExpressAd(TTTableAd owner) {
        return owner.expressAd;
    }

    public static TTNativeExpressAd setExpressAd(TTTableAd owner, TTNativeExpressAd ad) {
        owner.expressAd = ad;
        return ad;
    }

    public static void reportExpressDismiss(TTTableAd owner) {
        // The no-argument onDismissed is used here and on a video close; a skipped video passes
        // false instead.
        owner.onDismissed();
    }

    public static void reportExpressClick(TTTableAd owner) {
        owner.onClick();
    }

    public static void reportExpressShow(TTTableAd owner) {
        owner.onLoaded();
    }

    public static void reportExpressRenderFail(TTTableAd owner, String message) {
        owner.notifyError(message);
    }

    public static void reportExpressNotActivity(TTTableAd owner, String message) {
        owner.notifyError(message);
    }

    public static void reportExpressNoAd(TTTableAd owner, String message) {
        owner.notifyError(message);
    }

    public static String getSdkPlaceId(TTTableAd owner) {
        return owner.sdkPlaceId;
    }


    @Override
    public void loadSdkAd(final Context context) {
        YzLogger.e("TT tableAd onError code:" + "加载穿山甲广告");
        // Only SDK setup is checked here. The context is used as given, and it must turn out to be
        // an Activity by the time the ad is shown.
        if (!TTAdSdk.isInitSuccess()) {
            notifyError("广告SDK未初始化");
            return;
        }
        YzLogger.e("TT tableAd onError code:" + "加载穿山甲广告1");

        //整屏广告
        YzLogger.e("TT tableAd onError code:" + "加载穿山甲广告2");

        // The express view is square, screen width minus 40: a 720 px screen asks for 680×680,
        // with the height passed as a float.
        int expressWidth = ScreenUtils.getScreenWidth() - 40;
        float expressHeight = expressWidth;

        //创建TTAdNative对象,用于调用广告请求接口
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);

        //创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(sdkPlaceId)
                .setSupportDeepLink(true)
                .setAdCount(1) //请求1条广告
                .setOrientation(Configuration.ORIENTATION_PORTRAIT)
                .setExpressViewAcceptedSize(expressWidth, expressHeight) //期望模板广告view的size
                .build();
        // Both branches use the same slot, so the video request also carries the express size.
        if (landscape) {
            //请求广告，对请求回调的广告作渲染处理
            adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

                // The error is passed on with its code and message, and as a JSON object with
                // "code" and "msg" keys.
                @Override
                public void onError(int code, String message) {
                    YzLogger.e("TT VideoAd onError code:" + code + ", message: " + message + "\nnew:" + sdkPlaceId);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("msg", message);
                    notifyFailure(String.valueOf(code), message, JsonUtils.toJson(map), true);
                }


                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                    YzLogger.e("TT TableAd onFullScreenVideoAdLoad");
                    // The interaction listener is attached on load, but display waits for the
                    // cache callback.
                    fullScreenVideoAd = ad;
                    if (fullScreenVideoAd != null) {
                        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                            @Override
                            public void onAdShow() {

                                onLoaded();
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                onClick();
                            }

                            @Override
                            public void onAdClose() {

                                onDismissed();
                            }

                            @Override
                            public void onVideoComplete() {
                            }

                            @Override
                            public void onSkippedVideo() {
                                onDismissed(false);
                            }
                        });
                    }
                }

                // Of the two cache callbacks, only the no-argument one shows the ad.
                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                }

                @Override
                public void onFullScreenVideoCached() {
                    YzLogger.e("TT TableAd onFullScreenVideoCached");
                    // The captured load context must be an Activity to show the video.
                    if (!(context instanceof Activity)) {
                        notifyError("context not to Activity");
                        return;
                    }
                    if (fullScreenVideoAd != null) {
                        //在获取到广告后展示
                        fullScreenVideoAd.showFullScreenVideoAd((Activity) context, TTAdConstant.RitScenes.HOME_OPEN_BONUS, null);
                        // Cleared once shown, so a further cache callback reaches the error branch
                        // instead of showing the same ad twice.
                        fullScreenVideoAd = null;
                    } else {
                        notifyError("mTTNewTableAd is null");
                    }
                }
            });
        } else {
            // The listener keeps this loader and the context, which its interaction handler later
            // uses to show the ad.
            adNative.loadInteractionExpressAd(adSlot, new NativeExpressLoadListener(this, context));
        }
    }

    @Override
    public AdType getAdType() {
        return AdType.TT;
    }

    @Override
    public void destroy() {
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
        if (fullScreenVideoAd != null) {
            fullScreenVideoAd = null;
        }
    }

}
