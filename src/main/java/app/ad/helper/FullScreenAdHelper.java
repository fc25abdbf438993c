/*
 * Loads a full-screen ad through AdTypeFactory and relays each event to the listener in AdParams.
 * loadFullScreen returns without any callback when the helper is already finished or when context
 * or params is null. Otherwise it creates the factory once and starts a load with a fresh adapter.
 * Once an ad has been dismissed, showing another full-screen ad needs a new helper instance.
 */
package app.ad.helper;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.jalladex.adshell.adcore.AdType;

import h.ad.adapter.AdTypeFactory;
import ad.loader.AdCallbackAdapter;
import ad.loader.AdParams;

public class FullScreenAdHelper {
    /**
     * Once true, every later loadFullScreen call on this helper returns at once. Only onAdDismissed
     * sets it.
     */
    public boolean loaded;
    /**
     * Created on the first load and reused by every later load on this helper.
     */
    public AdTypeFactory adManager;

    public void loadFullScreen(Context context, AdParams params) {
        if (loaded) return;
        // A null context or params returns silently, so the caller's listener hears nothing about
        // the attempt.
        if (context == null) return;
        if (params == null) return;
        if(adManager == null){
            adManager = new AdTypeFactory();
        }
        adManager.load(context, params, new AdCallbackAdapter() {
            @Override
            public void onAdPlaceLoaded(String place) {
                super.onAdPlaceLoaded(place);
                // The listener is read from params at each event, and when it is null the event is
                // dropped after any base handling.
                if(params.getListener() != null) {
                    params.getListener().onAdPlaceLoaded(place);
                }
            }

            @Override
            public void onAdLoaded(AdType type) {
                // onAdPlaceLoaded, onAdLoaded, onAdResult, onAdError and onRewardVerify call the
                // base method before forwarding; clicks, failures, attaches, shows and dismissals
                // forward directly.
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
                // Unlike BannerAdHelper, this class changes no view visibility on attach or show;
                // the view is only handed to the listener.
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
                // The flag is set before forwarding, so the listener already sees this helper as
                // finished. No other event sets it, so a show or an error still allows another
                // load.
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
