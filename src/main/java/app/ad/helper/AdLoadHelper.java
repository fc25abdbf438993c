/*
 * Runs an ad load through AdTypeFactory and relays every callback to a caller-supplied AdCallback.
 * One factory is created on the first load and kept in adManager for later loads; destroy releases
 * it. Each load builds its own AdCallbackAdapter that captures that call's callback. A null
 * callback is allowed and simply receives nothing.
 */
package app.ad.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.jalladex.adshell.adcore.AdType;

import h.ad.adapter.AdTypeFactory;
import ad.loader.AdCallback;
import ad.loader.AdCallbackAdapter;
import ad.loader.AdParams;

public class AdLoadHelper {
    /**
     * Created lazily by loadAdWithListener. destroy releases it but leaves the reference set.
     */
    public AdTypeFactory adManager;

    public void destroy(){
        if(adManager != null){
            adManager.release();
        }
    }

    /**
     * The callback is taken from params, so params must be non-null here, while a null listener
     * inside it is accepted.
     */
    public void loadAd(Activity activity, AdParams params) {
        AdCallback adCallback = params.getListener();
        loadAdWithListener(activity, params, adCallback);
    }

    /**
     * 加载广告，回调转发给callback
     * @param context
     * @param params
     */
    public void loadAdWithListener(Context context,AdParams params,AdCallback callback){
        if (adManager == null) {
            adManager = new AdTypeFactory();
        }
        adManager.load(context, params, new AdCallbackAdapter() {
            @Override
            public void onAdPlaceLoaded(String place) {
                if (callback != null) {
                    callback.onAdPlaceLoaded(place);
                }
            }

            @Override
            public void onAdLoaded(AdType type) {
                if (callback != null) {
                    callback.onAdLoaded(type);
                }
            }

            @Override
            public void onAdClicked(AdType type) {
                if (callback != null) {
                    callback.onAdClicked(type);
                }
            }

            @Override
            public void onAdResult(boolean isSuccess, String placeId, String sourceName, String errorInfos) {
                if (callback != null) {
                    callback.onAdResult(isSuccess, placeId, sourceName, errorInfos);
                }
            }

            @Override
            public void onAdError(AdType adType, String msg) {
                // Only this event and onRewardVerify run the adapter's base method before
                // forwarding; the other events forward directly.
                super.onAdError(adType, msg);
                if (callback != null) {
                    callback.onAdError(adType, msg);
                }
            }

            @Override
            public void onAdFailed(AdType type, String code, String msg, @Nullable String errorInfo, boolean hasNext) {
                if (callback != null) {
                    callback.onAdFailed(type, code, msg, errorInfo, hasNext);
                }
            }

            @Override
            public void onAdViewAttached(View view, AdType type, String dataJson) {
                if (callback != null) {
                    callback.onAdViewAttached(view, type, dataJson);
                }
            }

            @Override
            public void onAdShown(AdType type) {
                if (callback != null) {
                    callback.onAdShown(type);
                }
            }

            @Override
            public void onAdDismissed(AdType type, boolean completed) {
                if (callback != null) {
                    callback.onAdDismissed(type, completed);
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify) {
                super.onRewardVerify(rewardVerify);
                if (callback != null) {
                    callback.onRewardVerify(rewardVerify);
                }
            }
        });
    }
}
