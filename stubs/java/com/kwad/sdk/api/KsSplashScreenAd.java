/* Stand-in for the Kuaishou (kwad) ad SDK, which is not on a public registry: only the members that the app calls. */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import standin.ad.PlaceholderAd;

/** getView gives a placeholder that fills its parent; its events go to the listener. */
public class KsSplashScreenAd {

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        return PlaceholderAd.create(context, 0, 0, new PlaceholderAd.Events() {
            @Override
            public void onShow() {
                listener.onAdShowStart();
            }

            @Override
            public void onClick() {
                listener.onAdClicked();
            }

            @Override
            public void onSkip() {
                listener.onSkippedAd();
            }

            @Override
            public void onTimeOver() {
                listener.onAdShowEnd();
            }
        });
    }
}
