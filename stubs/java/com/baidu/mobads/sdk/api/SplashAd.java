/* Stand-in for the Baidu mobads SDK, which is not on a public registry: only the members that the app calls. */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import standin.ad.PlaceholderAd;

/** loadAndShow loads a placeholder ad on the main thread and shows it in the container. */
public class SplashAd {
    private final Context context;
    private final SplashInteractionListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adPlaceId;
    private boolean destroyed;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashInteractionListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void loadAndShow(ViewGroup container) {
        // Nothing is fetched and the parameters are ignored; onADLoaded and onAdCacheSuccess fire
        // back to back before the placeholder is shown, whereas the real SDK loads and caches the
        // ad over the network first.
        handler.post(() -> {
            if (destroyed) {
                return;
            }
            if (PlaceholderAd.refuses(adPlaceId)) {
                listener.onAdFailed("no ad");
                return;
            }
            listener.onADLoaded();
            listener.onAdCacheSuccess();
            container.removeAllViews();
            container.addView(PlaceholderAd.create(context, 0, 0, new PlaceholderAd.Events() {
                @Override
                public void onShow() {
                    if (!destroyed) listener.onAdPresent();
                }

                @Override
                public void onClick() {
                    if (!destroyed) listener.onAdClick();
                }

                @Override
                public void onSkip() {
                    if (!destroyed) listener.onAdDismissed();
                }

                @Override
                public void onTimeOver() {
                    if (!destroyed) listener.onAdDismissed();
                }
            }));
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
