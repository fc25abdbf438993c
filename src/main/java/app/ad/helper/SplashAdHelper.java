package app.ad.helper;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.jalladex.adshell.adcore.AdType;

import h.ad.adapter.AdTypeFactory;
import ad.loader.AdCallbackAdapter;
import ad.loader.AdParams;

/**
 * 开屏广告工具类
 */
public class SplashAdHelper {
    /**
     * Once an ad has been skipped this is true, and loadSplash does nothing for the rest of this
     * helper's life.
     */
    public boolean loaded;
    public AdTypeFactory adManager;

    /**
     * A null context or null params makes this return without loading. The listener in params is
     * optional and is checked on every event.
     */
    public void loadSplash(Context context, AdParams params) {
        if (loaded) return;
        if (context == null) return;
        if (params == null) return;
        if(adManager == null){
            adManager = new AdTypeFactory();
        }
        // The adapter calls super only for onAdPlaceLoaded, onAdLoaded, onAdResult, onAdError and
        // onRewardVerify. The remaining events simply forward.
        adManager.load(context, params, new AdCallbackAdapter() {
            @Override
            public void onAdPlaceLoaded(String place) {
                super.onAdPlaceLoaded(place);
                if(params.getListener() != null) {
                    params.getListener().onAdPlaceLoaded(place);
                }
            }

            @Override
            public void onAdLoaded(AdType type) {
                super.onAdLoaded(type);
                if(params.getListener() != null) {
                    params.getListener().onAdLoaded(type);
                }
            }

            @Override
            public void onAdClicked(AdType type) {
                if(params.getListener() != null) {
                    params.getListener().onAdClicked(type);
                }
            }

            @Override
            public void onAdResult(boolean result, String code, String message, String placeId) {
                super.onAdResult(result, code, message, placeId);
                if (params.getListener() != null) {
                    params.getListener().onAdResult(result, code, message, placeId);
                }
            }

            @Override
            public void onAdError(AdType adType, String errorCode) {
                super.onAdError(adType, errorCode);
                // This params check cannot fail here, because of the early return at the top.
                if (params != null && params.getListener() != null) {
                    params.getListener().onAdError(adType, errorCode);
                }
            }


            @Override
            public void onAdExposed(AdType adType, String message, String analysisAdSource, @Nullable String adsSheetId,boolean isAutoPlay) {
                if (params.getListener() != null) {
                    params.getListener().onAdExposed(adType, message, analysisAdSource,adsSheetId ,isAutoPlay);
                }
            }


            @Override
            public void onAdViewAttached(View view, AdType adType, String message) {
                if (params.getListener() != null) {
                    params.getListener().onAdViewAttached(view, adType, message);
                }
            }

            @Override
            public void onAdClosed(AdType adType) {
                if (params.getListener() != null) {
                    params.getListener().onAdClosed(adType);
                }
            }

            @Override
            public void onAdSkipped(AdType adType, boolean adCache) {
                // Only a skip marks the splash as done, and it does so before the listener is
                // called. Errors and closes leave the helper able to load again.
                loaded = true;
                if (params.getListener() != null) {
                    params.getListener().onAdSkipped(adType, adCache);
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify) {
                super.onRewardVerify(rewardVerify);
                if (params.getListener() != null) {
                    params.getListener().onRewardVerify(rewardVerify);
                }
            }

        });
    }
}
