/* Stand-in for the CSJ (Pangle) ad SDK, which is not on a public registry: only the members that the app calls. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A load answers on the main thread with a placeholder ad. */
public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSplashAdLoad(new TTSplashAd(context)));
    }
}
