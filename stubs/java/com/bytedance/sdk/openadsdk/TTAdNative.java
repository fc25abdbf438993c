/* Stand-in for the CSJ (Pangle) ad SDK, which is not on a public registry: only the members that the app calls. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

import standin.ad.PlaceholderAd;

/** A load answers on the main thread with a placeholder ad, or with onError for a refused place. */
public class TTAdNative {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    /**
     * The timeout is ignored and onTimeout is never called in this stub. The SDK calls onTimeout
     * when no splash ad arrives in time.
     */
    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        handler.post(() -> {
            if (PlaceholderAd.refuses(adSlot.getCodeId())) {
                listener.onError(20001, "no ad");
            } else {
                listener.onSplashAdLoad(new TTSplashAd(context));
            }
        });
    }

    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener, false);
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener, false);
    }

    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener, true);
    }

    private void loadExpress(AdSlot adSlot, NativeExpressAdListener listener, boolean interaction) {
        handler.post(() -> {
            if (PlaceholderAd.refuses(adSlot.getCodeId())) {
                listener.onError(20001, "no ad");
            } else {
                // The list always holds exactly one ad, because setAdCount is ignored in this
                // stub.
                listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, adSlot, interaction)));
            }
        });
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        handler.post(() -> {
            if (PlaceholderAd.refuses(adSlot.getCodeId())) {
                listener.onError(20001, "no ad");
                return;
            }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
            listener.onFullScreenVideoAdLoad(ad);
            // Both cached callbacks fire at once, right after the load callback, since nothing is
            // downloaded in this stub. The SDK reports cached only after the video has been
            // fetched.
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        handler.post(() -> {
            if (PlaceholderAd.refuses(adSlot.getCodeId())) {
                listener.onError(20001, "no ad");
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd();
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }
}
