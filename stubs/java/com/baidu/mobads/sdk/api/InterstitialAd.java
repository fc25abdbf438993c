/* Stand-in for the Baidu mobads SDK, which is not on a public registry: only the members that the app calls. */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import standin.ad.PlaceholderAd;

/** loadAd answers on the main thread; showAd opens the placeholder in a closable dialog. */
public class InterstitialAd {
    private final Context context;
    private final String adPlaceId;
    private InterstitialAdListener listener;
    private boolean ready;

    public InterstitialAd(Context context, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // No ad is fetched: the answer comes only from PlaceholderAd.refuses on the next
        // main-thread turn, unlike the real SDK, which requests an ad from its servers.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (PlaceholderAd.refuses(adPlaceId)) {
                listener.onAdFailed("no ad");
                return;
            }
            ready = true;
            listener.onAdReady();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        PlaceholderAd.showDialog(context, new PlaceholderAd.Events() {
            @Override
            public void onShow() {
                if (listener != null) listener.onAdPresent();
            }

            @Override
            public void onClick() {
                if (listener != null) listener.onAdClick(InterstitialAd.this);
            }

            @Override
            public void onSkip() {
            }

            @Override
            public void onTimeOver() {
            }
        }, () -> {
            if (listener != null) listener.onAdDismissed();
        });
    }

    public void destroy() {
        ready = false;
        listener = null;
    }
}
