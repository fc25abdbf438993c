/*
 * Declares the listener contract that ad loading uses to report its progress to a caller. It
 * covers per-source failures, attached views, display, dismissal, reward checks and a final result
 * for each place.
 */
package ad.loader;

import android.view.View;

import androidx.annotation.Nullable;

import com.jalladex.adshell.adcore.AdType;

/**
 * Implementers must provide every method. A caller that needs only some events can extend
 * AdCallbackAdapter instead.
 */
public interface AdCallback {

    /** 点位标准加载成功 */
    void onAdPlaceLoaded(String placeId);

    /** 标准广告加载成功*/
    void onAdLoaded(AdType type);

    /** 标准广告被点击*/
    void onAdClicked(AdType type);

    /** 标准广告加载结束 */
    void onAdResult(boolean isSuccess, String placeId, String sourceName, String errorInfos);

    /** 标准广告加载失败*/
    void onAdError(AdType type, String msg);

    /** 广告来源失败回调 */
    void onAdFailed(AdType type, String code, String msg, @Nullable String errorInfo, boolean hasNext);

    /** 广告视图回调 */
    void onAdViewAttached(View view, AdType type, String dataJson);

    /** 广告展示 */
    void onAdShown(AdType type);

    /** 广告关闭，是否播放完成 */
    void onAdDismissed(AdType type, boolean completed);

    /** 广告奖励是否有效 */
    void onRewardVerify(boolean isRewardValid);

}
