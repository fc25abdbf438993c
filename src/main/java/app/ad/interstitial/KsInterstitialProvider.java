/*
 * Loads and shows a Kuaishou interstitial. loadSdkAd checks SDK init, a non-null context, an
 * Activity that is not finishing, and a numeric place id, then loadInterstitial requests ads
 * through the KsAdSDK load manager. The first returned ad is stored in ksAd and handed to
 * presentInterstitial, with a play config whose landscape flag follows the Activity's requested
 * orientation. The interaction listener reports show as onLoaded, click as onClick, and close as
 * onDismissed with whether the video reached its end. A skip reports onDismissed(false). destroy
 * runs the base cleanup and drops ksAd.
 */
package app.ad.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.Log;

import androidx.annotation.Nullable;

import com.jalladex.adshell.adcore.AdType;
import com.jalladex.adshell.model.AdBean;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import h.ad.adapter.AdSdkInitializer;
import yz.app.log.YzLogger;
import ad.loader.AdSourceLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快手插屏
 */

public class KsInterstitialProvider extends AdSourceLoader {

    /**
     * Holds the first ad of the latest list; presentInterstitial reads it instead of taking the ad
     * as a parameter.
     */
    public KsInterstitialAd ksAd;
    /**
     * Used only as the Log.i tag in onPageDismiss.
     */
    public String tag = "KsTableAd";

    public KsInterstitialProvider(AdBean.AdSource adSource) {
        super(adSource);
    }

    @Override
    public void loadSdkAd(Context context) {
        if (!AdSdkInitializer.isKsInitialized()) {
            notifyError("快手SDK未初始化");
            return;
        }
        if (context == null) {
            notifyError("上下文对象为空");
            return;
        }
        // Only Activity contexts are checked for finishing. Other contexts pass here but are
        // rejected later in onInterstitialAdLoad.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            notifyError("not null activity");
            return;
        }
        // sdkPlaceId must parse as a long, for example "123" becomes 123L. Text such as "abc", or
        // null, throws NumberFormatException. Any exception from the load call is caught here too
        // and reported with the same message.
        try {
            loadInterstitial(Long.parseLong(sdkPlaceId), context);
        } catch (Exception e) {
            e.printStackTrace();
            notifyError("mPlaceId ==> NumberFormatException");
        }

    }

    public final void loadInterstitial(long placeId, Context context) {
        KsScene scene = new KsScene.Builder(placeId).build();
        // Asynchronous; the result arrives in onInterstitialAdLoad or onError.
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {

            @Override
            public void onError(int code, String msg) {
                YzLogger.info("插屏广告请求失败" + code + msg);
                Map<String, Object> map = new HashMap<>();
                map.put("code", code);
                map.put("msg", msg);
                notifyErrorObject(map);
            }

            @Override
            public void onRequestResult(int adNumber) {
                YzLogger.info("插屏广告请求填充个数 " + adNumber);
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> adList) {
                // A null or empty list is reported as an error; any ads after the first are
                // ignored.
                if (adList != null && adList.size() > 0) {
                    ksAd = adList.get(0);
                    YzLogger.info("插屏广告请求成功");
                    if (context instanceof Activity) {
                        // Sound is on. Landscape is requested only when the orientation equals
                        // SCREEN_ORIENTATION_LANDSCAPE exactly, so sensor or reverse landscape
                        // gives false.
                        KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder().videoSoundEnable(true).showLandscape(((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE).build();
                        presentInterstitial(playConfig, (Activity) context);
                    } else {
                        notifyError("context not equal to Activity");
                    }
                } else {
                    notifyError("not null List<KsInterstitialAd> adList");
                }
            }
        });
    }


    public final void presentInterstitial(KsVideoPlayConfig playConfig, Activity activity) {
        if (ksAd != null) {
            ksAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                // Kept per listener, so each shown ad starts at false; only onVideoPlayEnd sets it
                // to true.
                public boolean videoPlayEnd = false;

                @Override
                public void onAdClicked() {
                    YzLogger.info("插屏广告点击");
                    onClick();
                }

                @Override
                public void onAdShow() {
                    YzLogger.info("插屏广告曝光");
                    onLoaded();
                }

                @Override
                public void onAdClosed() {
                    YzLogger.info("用户点击插屏关闭按钮");
                    // For example, watching to the end and then closing gives onDismissed(true),
                    // while closing mid-video gives onDismissed(false).
                    onDismissed(videoPlayEnd);
                }

                @Override
                public void onPageDismiss() {
                    // Only logged; dismissal reaches the base loader through onAdClosed or
                    // onSkippedAd.
                    Log.i(tag, "插屏广告关闭");
                    YzLogger.info("插屏广告关闭");
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    YzLogger.info("插屏广告播放出错");
                    Map<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    // The integer extra is stored under "msg", so both map values are ints.
                    map.put("msg", extra);
                    notifyErrorObject(map);
                }

                @Override
                public void onVideoPlayEnd() {
                    this.videoPlayEnd = true;
                    YzLogger.info("插屏广告播放完成");
                }

                @Override
                public void onVideoPlayStart() {
                    YzLogger.info("插屏广告播放开始");
                }

                @Override
                public void onSkippedAd() {
                    YzLogger.info("插屏广告播放跳过");
                    // A skip resets the flag and reports the dismissal directly with false.
                    this.videoPlayEnd = false;
                    onDismissed(false);
                }
            });
            ksAd.showInterstitialAd(activity, playConfig);
        } else {
            YzLogger.info("暂无可用插屏广告，请等待缓存加载或者重新刷新");
            // Reached when ksAd is null at show time; it is reported as an error and no listener
            // is registered.
            notifyError("暂无可用插屏广告，请等待缓存加载或者重新刷新");
        }
    }

    @Override
    public AdType getAdType() {
        return AdType.KS;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Only the reference is cleared; no SDK release call is made on the ad.
        if (ksAd != null) {
            ksAd = null;
        }
    }
}
