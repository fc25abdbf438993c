/*
 * Loads and immediately shows a full-screen ad through the mediation SDK: a full-screen video when
 * the inherited landscape flag is set, an interstitial otherwise. loadSdkAd checks SDK setup and
 * the context and stores the context weakly. Each branch then builds a slot, attaches a display
 * listener and calls loadAd, and its load callback shows the ad as soon as it is ready. The video
 * branch may first wait for the SDK config through a registered callback. Display events map onto
 * the inherited onLoaded, onClick, onDismissed and notify methods, and destroy releases the ads,
 * the callback and the context.
 */
package app.ad.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdListener;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;
import com.jalladex.adshell.adcore.AdType;
import com.jalladex.adshell.model.AdBean;

import ad.loader.AdSourceLoader;
import app.util.ads.AdInitializer;
import app.util.ads.DisplayUtils;

import app.api.json.JsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import yz.app.log.YzLogger;

import java.lang.ref.WeakReference;

public class GroMoreTableAd extends AdSourceLoader {
    public String logTag = "TtGroMoreTableAd";
    /**
     * Held weakly so this loader does not keep the Activity alive; both load methods re-read it
     * and report an error once it is gone.
     */
    public WeakReference<Context> contextRef;
    public GMFullVideoAd fullVideoAd;
    public GMInterstitialAd interstitialAd;
    /**
     * Kept in a field so destroy can unregister the very instance that was registered; evaluating
     * this::onConfigLoaded again would create a new, different object.
     */
    public GMSettingConfigCallback configCallback = this::onConfigLoaded;

    public GroMoreTableAd(AdBean.AdSource adSource) {
        super(adSource);
    }

    /**
     * Reached only through loadWhenConfigReady, so a late config always starts the video branch,
     * never the interstitial.
     */
    private void onConfigLoaded() {
        YzLogger.d(logTag, "load ad 在config 回调中加载广告");
        loadFullVideoAd();
    }

    @Override
    public void loadSdkAd(Context context) {
        YzLogger.e("TT tableAd onError code:" + "加载穿山甲广告");
        if (!AdInitializer.isInitialized()) {
            notifyError("广告SDK未初始化");
            return;
        }
        if (context == null) {
            notifyError("上下文为空");
            return;
        }

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            notifyError("Activity对象已销毁");
            return;
        }

        //整屏广告
        contextRef = new WeakReference<>(context);
        // Only the video branch waits for the SDK config; the interstitial branch loads at once.
        if (landscape) {
            loadWhenConfigReady();
        } else {
            loadInterstitialAd();
        }

    }

    /**
     * With the config already present the video loads now; otherwise configCallback starts it
     * later, unless destroy has unregistered it first.
     */
    public final void loadWhenConfigReady() {
        if (GMMediationAdSdk.configLoadSuccess()) {
            YzLogger.d(logTag, "load ad 当前config配置存在，直接加载广告");
            loadFullVideoAd();
        } else {
            YzLogger.d(logTag, "load ad 当前config配置不存在，正在请求config配置....");
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    @Override
    public AdType getAdType() {
        return AdType.gromore;
    }

    /**
     * Needs a live, non-finishing Activity from contextRef and reports an error without one. The
     * Activity is captured in currentActivity so that the cache callback shows the ad on the same
     * Activity that created it.
     */
    public final void loadFullVideoAd() {
        Activity activity = null;
        if (contextRef != null && contextRef.get() != null && contextRef.get() instanceof Activity) {
            activity = (Activity) contextRef.get();
        }
        Activity currentActivity = activity;
        if (activity == null || activity.isFinishing()) {
            notifyError("not null Activity");
            return;
        }
        // The ad object is created before its slot. The slot asks for portrait orientation, half
        // volume and the current user id.
        fullVideoAd = new GMFullVideoAd(activity, sdkPlaceId);

        //创建广告请求参数GMAdSlotFullVideo
        GMAdSlotFullVideo adSlot = new GMAdSlotFullVideo.Builder()
                //广点通个性化设置
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                //百度个性化设置
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setUserID(DisplayUtils.getUserId())//用户id
                .setVolume(0.5f)//音频值0.5
                .setOrientation(Configuration.ORIENTATION_PORTRAIT)
                .build();

        //设置全屏视频广告加载后播放中的状态回调
        fullVideoAd.setFullVideoAdListener(new GMFullVideoAdListener() {
            // Per-ad flag that onVideoComplete sets and the close callback passes to onDismissed,
            // so a video watched to the end closes with true and one closed early closes with
            // false.
            public boolean completed = false;

            @Override
            public void onFullVideoAdShow() {
                // Show, not load, is reported as loaded, because the ad is displayed as soon as it
                // is cached.
                onLoaded();
            }

            @Override
            public void onFullVideoAdClick() {
                onClick();
            }

            @Override
            public void onFullVideoAdClosed() {
                onDismissed(completed);
            }

            @Override
            public void onVideoComplete() {
                completed = true;
            }

            @Override
            public void onSkippedVideo() {
                // 跳过视频播放时调用
                completed = false;
                // Skipping reports a dismissal with false right away instead of waiting for the
                // close callback.
                onDismissed(false);
            }

            @Override
            public void onVideoError() {
                // No error details are available here, so the default error is reported.
                notifyDefaultError();
            }

            @Override
            public void onRewardVerify(@NonNull RewardItem rewardItem) {
            }

            // Reports the SDK code and message together with the whole error serialized to JSON.
            // notifyDefaultError is used when no error object arrives.
            @Override
            public void onFullVideoAdShowFail(@NonNull AdError adError) {
                if (adError != null) {
                    // The code is sent as a string along with the message and the whole error as
                    // JSON, and the inherited silent flag is passed through.
                    notifyFailure(String.valueOf(adError.code), adError.message, JsonUtils.toJson(adError), silent);
                } else {
                    notifyDefaultError();
                }
            }
        });
        //调用该广告对象的loadAd()方法，加载广告
        fullVideoAd.loadAd(adSlot, new GMFullVideoAdLoadCallback() {
            @Override
            public void onFullVideoLoadFail(@NonNull AdError adError) {
                if (adError != null) {
                    notifyFailure(String.valueOf(adError.code), adError.message, JsonUtils.toJson(adError), silent);
                } else {
                    notifyDefaultError();
                }
            }

            @Override
            public void onFullVideoAdLoad() {

            }

            // Display waits for caching; onFullVideoAdLoad does nothing. isReady keeps an ad that
            // cannot play yet from being shown and reports an error instead.
            @Override
            public void onFullVideoCached() {
                if (fullVideoAd == null || currentActivity == null) {
                    notifyDefaultError();
                    return;
                }
                //展示全屏视频广告
                if (fullVideoAd.isReady()) {
                    //展示广告
                    fullVideoAd.showFullAd(currentActivity);
                } else {
                    notifyDefaultError();
                }

            }
        });
    }

    /**
     * Uses the same Activity check as the video branch. The requested image is square, screen
     * width minus 40 on each side: a 1080 px wide screen asks for 1040×1040.
     */
    public final void loadInterstitialAd() {
        Activity activity = null;
        if (contextRef != null && contextRef.get() != null && contextRef.get() instanceof Activity) {
            activity = (Activity) contextRef.get();
        }
        if (activity == null || activity.isFinishing()) {
            notifyError("not null Activity");
            return;
        }
        final Activity currentActivity = activity;
        //期望个性化模板广告view的size
        int imageWidth = ScreenUtils.getScreenWidth() - 40;
        int imageHeight = imageWidth;


        //加载插全屏广告，先new出来-->广告对象
        interstitialAd = new GMInterstitialAd(activity, sdkPlaceId);

        //创建广告请求参数AdSlot,具体参数含义参考文档
        GMAdSlotInterstitial adSlot = new GMAdSlotInterstitial.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setImageAdSize(imageWidth, imageHeight)
                .build();

        //设置广告的监听
        interstitialAd.setAdInterstitialListener(new GMInterstitialAdListener() {
            @Override
            public void onInterstitialAdClick() {
                onClick();
            }

            @Override
            public void onInterstitialShow() {
                // As in the video branch, being shown counts as loaded.
                onLoaded();
            }

            @Override
            public void onInterstitialClosed() {
                // Interstitial close always passes true to onDismissed; the video path passes
                // completed.
                onDismissed(true);
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onInterstitialShowFail(@NonNull AdError adError) {
                if (adError != null) {
                    notifyFailure(String.valueOf(adError.code), adError.message, JsonUtils.toJson(adError), silent);
                } else {
                    notifyDefaultError();
                }
            }
        });
        //调用广告对象的loadAd()方法，加载广告
        interstitialAd.loadAd(adSlot, new GMInterstitialAdLoadCallback() {
            // Shows straight from the load callback; the null check covers the field being cleared
            // by destroy before loading finishes.
            @Override
            public void onInterstitialLoad() {
                //在广告加载成功的回调里展示插全屏广告
                if (interstitialAd == null || currentActivity == null) {
                    notifyError("mInterstitialAd is null");
                    return;
                }
                interstitialAd.showAd(currentActivity);

            }

            @Override
            public void onInterstitialLoadFail(@NonNull AdError adError) {
                if (adError != null) {
                    notifyFailure(String.valueOf(adError.code), adError.message, JsonUtils.toJson(adError), silent);
                } else {
                    notifyDefaultError();
                }
            }
        });
    }

    @Override
    public void destroy() {
        // Unregistering first keeps a config that arrives late from starting a load after the ads
        // are released. Every field is nulled, so a second call only repeats the unregister.
        GMMediationAdSdk.unregisterConfigCallback(configCallback);
        if (fullVideoAd != null) {
            fullVideoAd.destroy();
            fullVideoAd = null;
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }
    }
}
