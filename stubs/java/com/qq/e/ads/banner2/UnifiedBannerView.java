/* Stand-in for the GDT (Tencent) ad SDK, which is not on a public registry: only the members that the app calls. */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import standin.ad.PlaceholderAd;

/** loadAD fills this view with a placeholder banner; its skip label closes the banner. */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        post(() -> {
            if (destroyed) {
                return;
            }
            if (PlaceholderAd.refuses(posId)) {
                listener.onNoAD(new AdError(5004, "no ad"));
                return;
            }
            listener.onADReceive();
            removeAllViews();
            addView(PlaceholderAd.create(getContext(), 0, 0, new PlaceholderAd.Events() {
                @Override
                public void onShow() {
                    if (!destroyed) listener.onADExposure();
                }

                @Override
                public void onClick() {
                    if (!destroyed) listener.onADClicked();
                }

                @Override
                public void onSkip() {
                    removeAllViews();
                    if (!destroyed) listener.onADClosed();
                }

                @Override
                public void onTimeOver() {
                }
            }));
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
