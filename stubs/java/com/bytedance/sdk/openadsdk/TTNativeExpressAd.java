/* Stand-in for the CSJ (Pangle) ad SDK, which is not on a public registry: only the members that the app calls. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import standin.ad.PlaceholderAd;

/**
 * render() makes a placeholder of the accepted size (dp). A template ad's skip label counts as
 * the dislike choice; an interstitial one is shown in a closable dialog.
 */
public class TTNativeExpressAd {
    private final Context context;
    private final AdSlot adSlot;
    private final boolean interaction;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private View expressView;
    private boolean destroyed;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    TTNativeExpressAd(Context context, AdSlot adSlot, boolean interaction) {
        this.context = context;
        this.adSlot = adSlot;
        this.interaction = interaction;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    /**
     * Ignored in this stub, so banners never rotate. In the SDK this sets the carousel interval of
     * a banner.
     */
    public void setSlideIntervalTime(int intervalTime) {
    }

    public void render() {
        float density = context.getResources().getDisplayMetrics().density;
        expressView = PlaceholderAd.create(context, (int) (adSlot.getExpressViewAcceptedWidth() * density),
                (int) (adSlot.getExpressViewAcceptedHeight() * density), events());
        // Render always succeeds in this stub, and onRenderFail is never called. The success call
        // is posted, so the listener set after render() still hears it; a destroy() before the
        // post runs suppresses it.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && listener != null) {
                listener.onRenderSuccess(expressView, adSlot.getExpressViewAcceptedWidth(), adSlot.getExpressViewAcceptedHeight());
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        PlaceholderAd.showDialog(activity, events(), () -> {
            if (listener instanceof AdInteractionListener) {
                ((AdInteractionListener) listener).onAdDismiss();
            }
        });
    }

    private PlaceholderAd.Events events() {
        return new PlaceholderAd.Events() {
            @Override
            public void onShow() {
                if (!destroyed && listener != null) listener.onAdShow(expressView, 1);
            }

            @Override
            public void onClick() {
                if (!destroyed && listener != null) listener.onAdClicked(expressView, 1);
            }

            @Override
            public void onSkip() {
                // The placeholder's skip label stands in for the SDK's dislike dialog. It reports
                // position 0 as the choice, and the Activity given to setDislikeCallback is never
                // used.
                if (!interaction && !destroyed && dislikeCallback != null) dislikeCallback.onSelected(0, "不感兴趣", false);
            }

            @Override
            public void onTimeOver() {
            }
        };
    }

    /**
     * Only sets the flag that silences later callbacks in this stub. The view that render() made
     * stays as it is.
     */
    public void destroy() {
        destroyed = true;
    }
}
