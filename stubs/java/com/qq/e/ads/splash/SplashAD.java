/* Stand-in for the GDT (Tencent) ad SDK, which is not on a public registry: only the members that the app calls. */
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import standin.ad.PlaceholderAd;

/** fetchAndShowIn loads a placeholder ad on the main thread and shows it in the container. */
public class SplashAD {
    private final Context context;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (PlaceholderAd.refuses(posId)) {
                listener.onNoAD(new AdError(5004, "no ad"));
                return;
            }
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
            container.removeAllViews();
            container.addView(PlaceholderAd.create(context, 0, 0, new PlaceholderAd.Events() {
                @Override
                public void onShow() {
                    listener.onADPresent();
                    listener.onADExposure();
                }

                @Override
                public void onClick() {
                    listener.onADClicked();
                }

                @Override
                public void onSkip() {
                    listener.onADDismissed();
                }

                @Override
                public void onTimeOver() {
                    listener.onADDismissed();
                }
            }));
        });
    }
}
