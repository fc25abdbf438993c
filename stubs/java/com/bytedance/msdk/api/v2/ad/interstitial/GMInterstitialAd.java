/* Stand-in for the GroMore (msdk) ad SDK, which is not on a public registry: only the members that the app calls. */
package com.bytedance.msdk.api.v2.ad.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;

import standin.ad.PlaceholderAd;

/** loadAd answers on the main thread; showAd opens the placeholder in a closable dialog. */
public class GMInterstitialAd {
    private final String adUnitId;
    private GMInterstitialAdListener listener;
    private boolean destroyed;

    public GMInterstitialAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdInterstitialListener(GMInterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * The slot is ignored and nothing is fetched: the load answers on the next main-thread turn
     * from the placeholder rule alone, unlike the real SDK, which requests an ad from its
     * networks.
     */
    public void loadAd(GMAdSlotInterstitial slot, GMInterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            if (PlaceholderAd.refuses(adUnitId)) {
                callback.onInterstitialLoadFail(new AdError(20001, "no ad"));
            } else {
                callback.onInterstitialLoad();
            }
        });
    }

    public void showAd(Activity activity) {
        PlaceholderAd.showDialog(activity, new PlaceholderAd.Events() {
            @Override
            public void onShow() {
                if (!destroyed && listener != null) {
                    listener.onAdOpened();
                    listener.onInterstitialShow();
                }
            }

            @Override
            public void onClick() {
                if (!destroyed && listener != null) listener.onInterstitialAdClick();
            }

            @Override
            public void onSkip() {
            }

            @Override
            public void onTimeOver() {
            }
        }, () -> {
            if (!destroyed && listener != null) listener.onInterstitialClosed();
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
