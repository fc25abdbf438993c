package ad.loader;

import android.view.View;

import androidx.annotation.Nullable;

import com.jalladex.adshell.adcore.AdType;

/** 广告回调默认适配器 */
public class AdCallbackAdapter implements AdCallback {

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
    public void onAdResult(boolean isSuccess, String placeId, String message, String alias) {

    }

    @Override
    public void onAdError(AdType type, String msg) {

    }

    @Override
    public void onAdExposed(AdType adType, String source, String sourceName, @Nullable String posId, boolean isTypeBean) {

    }

    @Override
    public void onAdViewAttached(View view, AdType type, String alias) {

    }

    @Override
    public void onAdClosed(AdType type) {

    }

    @Override
    public void onAdSkipped(AdType type, boolean isSplashSkipped) {

    }

    @Override
    public void onRewardVerify(boolean isRewardValid) {

    }

}
