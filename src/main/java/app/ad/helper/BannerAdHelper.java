/*
 * Loads a banner through AdTypeFactory and relays its events to the listener held in the AdParams.
 * loadBanner ignores the call while loading is true or when context or params is null. Otherwise
 * it creates the factory on first use and passes it a fresh forwarding adapter. An attach or a
 * show also makes the caller's bannerView visible. destroy releases the factory and clears the
 * reference, so the next loadBanner builds a new one.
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
 * 横幅广告工具类
 */
public class BannerAdHelper {
    /**
     * loadBanner returns at once while this is true.
     */
    public boolean loading;
    public AdTypeFactory adManager;

    public void destroy() {
        if(adManager != null) {
            adManager.release();
        }
        adManager = null;
    }

    /**
     * bannerView may be null, in which case only the visibility change is skipped. Its visibility
     * is otherwise left as the caller set it until an attach or a show.
     */
    public void loadBanner(Context context,View bannerView, AdParams params) {
        if (loading) return;
        if (context == null) return;
        if (params == null) return;
        if(adManager == null){
            adManager = new AdTypeFactory();
        }
        System.currentTimeMillis();
        adManager.load(context, params, new AdCallbackAdapter() {
            @Override
            public void onAdPlaceLoaded(String place) {
                super.onAdPlaceLoaded(place);
                // The listener is fetched from params at every event rather than captured once,
                // and a null listener drops the event.
                if(params.getListener() != null) {
                    params.getListener().onAdPlaceLoaded(place);
                }
            }

            @Override
            public void onAdLoaded(AdType type) {
                // onAdPlaceLoaded, onAdLoaded, onAdResult, onAdError and onRewardVerify run the
                // adapter's base method first; the other events forward straight away.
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
                if (params.getListener() != null) {
                    params.getListener().onAdViewAttached(view, adType, dataJson);
                }
                if (bannerView != null)
                    bannerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdShown(AdType adType) {
                if (params.getListener() != null) {
                    params.getListener().onAdShown(adType);
                }
                // A show sets the banner view to VISIBLE as well, the same as an attach.
                if (bannerView != null)
                    bannerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdDismissed(AdType adType, boolean completed) {
                // A dismissal leaves bannerView's visibility unchanged.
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
