/*
 * Implements AdCallback with empty method bodies, so a listener can override only the events it
 * cares about and inherit no-ops for the rest.
 */
package ad.loader;

import android.view.View;

import androidx.annotation.Nullable;

import com.jalladex.adshell.adcore.AdType;

/** 广告回调默认适配器 */
public class AdCallbackAdapter implements AdCallback {

    /**
     * Each empty body drops its event silently, with no log or exception, so an event a subclass
     * does not override is simply lost.
     */
    @Override
    public void onAdPlaceLoaded(String placeId) {

    }

    @Override
    public void onAdLoaded(AdType type) {

    }

    @Override
    public void onAdClicked(AdType type) {

    }

    @Override
    public void onAdResult(boolean isSuccess, String placeId, String sourceName, String errorInfos) {

    }

    @Override
    public void onAdError(AdType type, String msg) {

    }

    @Override
    public void onAdFailed(AdType type, String code, String msg, @Nullable String errorInfo, boolean hasNext) {

    }

    @Override
    public void onAdViewAttached(View view, AdType type, String dataJson) {

    }

    @Override
    public void onAdShown(AdType type) {

    }

    @Override
    public void onAdDismissed(AdType type, boolean completed) {

    }

    @Override
    public void onRewardVerify(boolean isRewardValid) {

    }

}
