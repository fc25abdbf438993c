/* Stand-in for the GroMore (msdk) ad SDK, which is not on a public registry: only the members that the app calls. */
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

import standin.ad.PlaceholderAd;

/** loadAd succeeds on the main thread; showAd puts a placeholder ad in the container. */
public class GMSplashAd {
    private final Activity activity;
    private final String adUnitId;
    private GMSplashAdListener listener;
    private boolean destroyed;

    public GMSplashAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    /**
     * The slot and requestInfo are ignored and nothing is fetched, so onAdLoadTimeout is never
     * called here, unlike the real SDK, which loads from its ad networks and can time out.
     */
    public void loadAd(GMAdSlotSplash slot, PangleNetworkRequestInfo requestInfo, GMSplashAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            if (PlaceholderAd.refuses(adUnitId)) {
                callback.onSplashAdLoadFail(new AdError(20001, "no ad"));
            } else {
                callback.onSplashAdLoadSuccess();
            }
        });
    }

    public void showAd(ViewGroup container) {
        container.removeAllViews();
        container.addView(PlaceholderAd.create(activity, 0, 0, new PlaceholderAd.Events() {
            @Override
            public void onShow() {
                if (!destroyed && listener != null) listener.onAdShow();
            }

            @Override
            public void onClick() {
                if (!destroyed && listener != null) listener.onAdClicked();
            }

            @Override
            public void onSkip() {
                if (!destroyed && listener != null) listener.onAdSkip();
            }

            @Override
            public void onTimeOver() {
                if (!destroyed && listener != null) listener.onAdDismiss();
            }
        }));
    }

    public void destroy() {
        destroyed = true;
    }
}
