/* Stand-in for the CSJ (Pangle) ad SDK, which is not on a public registry: only the members that the app calls. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.ad.PlaceholderAd;

/** The splash view is a placeholder that fills its parent; its events go to the listener. */
public class TTSplashAd {
    private final View splashView;
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    TTSplashAd(Context context) {
        splashView = PlaceholderAd.create(context, 0, 0, new PlaceholderAd.Events() {
            @Override
            public void onShow() {
                if (listener != null) listener.onAdShow(splashView, 1);
            }

            @Override
            public void onClick() {
                if (listener != null) listener.onAdClicked(splashView, 1);
            }

            @Override
            public void onSkip() {
                if (listener != null) listener.onAdSkip();
            }

            @Override
            public void onTimeOver() {
                if (listener != null) listener.onAdTimeOver();
            }
        });
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }
}
