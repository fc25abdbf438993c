/* Stand-in for the GroMore (msdk) ad SDK, which is not on a public registry: only the members that the app calls. */
package com.bytedance.msdk.api.v2.ad.fullvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

import standin.ad.PlaceholderAd;

/** loadAd answers on the main thread; showFullAd opens the placeholder in a closable dialog. */
public class GMFullVideoAd {
    private final String adUnitId;
    private GMFullVideoAdListener listener;
    private boolean ready;
    private boolean destroyed;

    public GMFullVideoAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setFullVideoAdListener(GMFullVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * The slot is ignored, so its volume, orientation and user id have no effect, and load and
     * cache are reported together with no network fetch, unlike the real SDK.
     */
    public void loadAd(GMAdSlotFullVideo slot, GMFullVideoAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            if (PlaceholderAd.refuses(adUnitId)) {
                callback.onFullVideoLoadFail(new AdError(20001, "no ad"));
                return;
            }
            ready = true;
            callback.onFullVideoAdLoad();
            callback.onFullVideoCached();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showFullAd(Activity activity) {
        ready = false;
        PlaceholderAd.showDialog(activity, new PlaceholderAd.Events() {
            @Override
            public void onShow() {
                if (!destroyed && listener != null) listener.onFullVideoAdShow();
            }

            @Override
            public void onClick() {
                if (!destroyed && listener != null) listener.onFullVideoAdClick();
            }

            @Override
            public void onSkip() {
                if (!destroyed && listener != null) listener.onSkippedVideo();
            }

            @Override
            public void onTimeOver() {
                if (!destroyed && listener != null) listener.onVideoComplete();
            }
        }, () -> {
            if (!destroyed && listener != null) listener.onFullVideoAdClosed();
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
