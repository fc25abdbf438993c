package com.bytedance.sdk.dp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

// Stand-in for the short-video (DP) content SDK; not the real SDK. init succeeds (the listener
// hears it on the main thread) and factory().createDraw gives a widget with a plain fragment.
public final class DPSdk {
    private static boolean initSuccess;

    public static void init(Context context, String appId, DPSdkConfig config) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initSuccess = true;
            if (config != null && config.initListener != null) {
                config.initListener.onInitComplete(true);
            }
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static IDPWidgetFactory factory() {
        return StandInDrawWidget::new;
    }
}
