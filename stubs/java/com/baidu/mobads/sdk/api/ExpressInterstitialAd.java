/* Stand-in for the Baidu mobads SDK, which is not on a public registry: only the members that the app calls. */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import standin.ad.PlaceholderAd;

/** load answers on the main thread; show opens the placeholder in a closable dialog. */
public class ExpressInterstitialAd {
    private final Context context;
    private final String adPlaceId;
    private ExpressInterstitialListener listener;
    private boolean ready;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
    }

    /**
     * This stub ignores the app sid, whereas the Baidu SDK uses it as the app id for the ad
     * request.
     */
    public void setAppSid(String appSid) {
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (PlaceholderAd.refuses(adPlaceId)) {
                listener.onNoAd(3040, "no ad");
                return;
            }
            ready = true;
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        show(context);
    }

    public void show(Activity activity) {
        show((Context) activity);
    }

    private void show(Context host) {
        ready = false;
        PlaceholderAd.showDialog(host, new PlaceholderAd.Events() {
            @Override
            public void onShow() {
                if (listener != null) listener.onADExposed();
            }

            @Override
            public void onClick() {
                if (listener != null) listener.onAdClick();
            }

            @Override
            public void onSkip() {
            }

            @Override
            public void onTimeOver() {
            }
        }, () -> {
            if (listener != null) listener.onAdClose();
        });
    }

    public void destroy() {
        ready = false;
        listener = null;
    }
}
