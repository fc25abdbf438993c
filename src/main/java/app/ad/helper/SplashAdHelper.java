/*
 * Loads a splash ad through AdTypeFactory and forwards every event to the listener carried by
 * AdParams. loadSplash drops the call with no callback once a splash has been dismissed, or when
 * context or params is null. Otherwise the factory, created on first use and then reused, starts a
 * load with a new adapter. Only a dismissal changes the helper's state.
 */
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
     * Once true, loadSplash returns before touching context, params or the factory, so showing
     * another splash needs a new helper instance.
     */
    public boolean loaded;
    public AdTypeFactory adManager;

    public void loadSplash(Context context, AdParams params) {
        if (loaded) return;
        if (context == null) return;
        if (params == null) return;
        // Repeated calls before a dismissal share this one factory, and each starts a further load
        // with its own adapter.
        if(adManager == null){
            adManager = new AdTypeFactory();
        }
        adManager.load(context, params, new AdCallbackAdapter() {
            @Override
            public void onAdPlaceLoaded(String place) {
                super.onAdPlaceLoaded(place);
                // Each forward re-reads params.getListener(), so a null listener silently drops
                // that event.
                if(params.getListener() != null) {
                    params.getListener().onAdPlaceLoaded(place);
                }
            }

            @Override
            public void onAdLoaded(AdType type) {
                // This event, along with the place-loaded, result, error and reward events, runs
                // the adapter's base method first; the rest forward directly.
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
            public void onAdResult(boolean isSuccess, String placeId, String sourceName, String errorInfos) {
                super.onAdResult(isSuccess, placeId, sourceName, errorInfos);
                if (params.getListener() != null) {
                    params.getListener().onAdResult(isSuccess, placeId, sourceName, errorInfos);
                }
            }

            @Override
            public void onAdError(AdType adType, String msg) {
                super.onAdError(adType, msg);
                if (params != null && params.getListener() != null) {
                    params.getListener().onAdError(adType, msg);
                }
            }


            @Override
            public void onAdFailed(AdType adType, String code, String msg, @Nullable String errorInfo, boolean hasNext) {
                if (params.getListener() != null) {
                    params.getListener().onAdFailed(adType, code, msg, errorInfo, hasNext);
                }
            }


            @Override
            public void onAdViewAttached(View view, AdType adType, String dataJson) {
                // The attached view is only passed on; this class adds it to no layout.
                if (params.getListener() != null) {
                    params.getListener().onAdViewAttached(view, adType, dataJson);
                }
            }

            @Override
            public void onAdShown(AdType adType) {
                if (params.getListener() != null) {
                    params.getListener().onAdShown(adType);
                }
            }

            @Override
            public void onAdDismissed(AdType adType, boolean completed) {
                // Only a dismissal marks the splash as done, and it does so before the listener is
                // called. Errors and shows leave the helper able to load again.
                loaded = true;
                if (params.getListener() != null) {
                    params.getListener().onAdDismissed(adType, completed);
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
