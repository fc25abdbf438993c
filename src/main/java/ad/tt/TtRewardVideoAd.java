/*
 * Builds a reward video request from the inherited placement id and extra data, loads it, and
 * shows it on the same Activity as soon as it arrives. The interaction listener, set before
 * showing, turns SDK playback events into base-class reports. It keeps one flag recording whether
 * the video completed. The native-ad handle stays in a field until release clears it.
 */
package ad.tt;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.jalladex.adshell.adcore.AdType;
import com.jalladex.adshell.model.AdBean;

import app.api.json.JsonUtils;
import yz.app.log.YzLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Reward video loader for the TT SDK. It loads and shows in one call and reports results through
 * notifyError, onLoaded, onClick, onReward and onDismissed.
 */
public class TtRewardVideoAd extends TtAdBase {

    /**
     * Created on each call of loadAndShow that passes its checks; release only drops the
     * reference.
     */
    private TTAdNative adNative;

    public TtRewardVideoAd(AdBean.AdSource source) {
        super(source);
    }

    @Override
    public void loadAndShow(Context context) {
        // The SDK must be initialized and the context must be an Activity, since showing needs
        // one. Either failure reports through notifyError, and nothing is loaded.
        if (!TTAdSdk.isInitSuccess()) {
            notifyError("广告SDK未初始化");
        } else if (!(context instanceof Activity)) {
            notifyError("当前context对象不是Activity");
        }
        else{
            adNative = TTAdSdk.getAdManager().createAdNative(context);
            // The same extra value goes into ext, media extra and extra param. The accepted
            // express size is 1080 by 1920, with orientation 1.
            AdSlot adSlot = new AdSlot.Builder()
                    //广告位id
                    .setCodeId(sdkPlaceId)
                    .setExpressViewAcceptedSize(1080, 1920)
                    .setOrientation(1)
                    .setExt(extra)
                    .setMediaExtra(extra)
                    .setExtraParam(extra)
                    .build();
            YzLogger.debug("TT SplashAd load : " + sdkPlaceId);
            //加载激励视频广告
            adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    YzLogger.log("TT video ad load", code + "---" + message);
                    // Load failures go on with their code and message, and a JSON object with the
                    // keys code and msg as the error info.
                    Map<String, Object> extra = new HashMap<>();
                    // This local map shadows the inherited extra field that the slot above used.
                    extra.put("code", code);
                    extra.put("msg", message);
                    notifyFailure(String.valueOf(code), message, JsonUtils.toJson(extra), true);
                }

                @Override
                public void onRewardVideoAdLoad(final TTRewardVideoAd ttRewardVideoAd) {
                    // A null ad is reported through notifyError, and nothing is shown.
                    if (ttRewardVideoAd == null) {
                        notifyError("ttRewardVideoAd为null");
                        return;
                    } else {
                        // The listener is attached before showRewardVideoAd so that the show and
                        // close events from that call reach it. The Activity cast at the show call
                        // holds because this branch runs only for an Activity context.
                        ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                            // Set only by onVideoComplete and handed to onDismissed on close, so a
                            // close before the video completes reports false.
                            boolean rewarded = false;

                            @Override
                            public void onAdShow() {
                                YzLogger.log("TT video ad load", "onAdShow");
                                // The ad being displayed is what reports onLoaded.
                                onLoaded();

                            }

                            @Override
                            public void onAdVideoBarClick() {
                                YzLogger.log("TT video ad load", "onAdShow");
                                // Clicks on the video bar are reported as ad clicks.
                                onClick();

                            }

                            @Override
                            public void onAdClose() {
                                YzLogger.log("TT video ad load", "onAdClose：" + rewarded);
                                // The close reports whether onVideoComplete ran first. For
                                // example, complete then close gives onDismissed(true), while
                                // close alone gives onDismissed(false).
                                onDismissed(rewarded);
                            }

                            @Override
                            public void onVideoComplete() {
                                YzLogger.log("TT video ad load", "onVideoComplete");
                                rewarded = true;
                            }

                            @Override
                            public void onVideoError() {
                                YzLogger.log("TT video ad load", "onVideoError");
                                // A playback error reports through notifyError and leaves the
                                // rewarded flag as it is.
                                notifyError("onVideoError");
                            }

                            @Override
                            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                                // The SDK's validity flag goes straight to onReward, apart from
                                // the rewarded flag used on close.
                                onReward(isRewardValid);
                                YzLogger.log("TT video ad load", "onRewardArrived" + isRewardValid + "--" + rewardType + extraInfo);
                            }

                            @Override
                            public void onSkippedVideo() {
                                YzLogger.log("TT video ad load", "onSkippedVideo");
                                // A skip reports onDismissed(false), whatever the rewarded flag.
                                onDismissed(false);
                            }

                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                            }
                        });

                        //展示激励视频广告
                        ttRewardVideoAd.showRewardVideoAd((Activity) context);
                    }
                }

                @Override
                public void onRewardVideoCached() {

                }

                @Override
                public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

                }
            });
        }
    }

    @Override
    public AdType getAdType() {
        return AdType.TT;
    }

    @Override
    public void release() {
        // Only the reference is cleared; nothing is called on the handle.
        if (adNative != null) {
            adNative = null;
        }
    }
}
