/* Stand-in for the GroMore (msdk) ad SDK, which is not on a public registry: only the members that the app calls. */
package com.bytedance.msdk.api.v2;

import android.content.Context;

/** Init always succeeds. */
public class GMMediationAdSdk {
    private static GMAdConfig config;

    public static void initialize(Context context, GMAdConfig config) {
        GMMediationAdSdk.config = config;
    }

    /** The mediation config is there as soon as the SDK has been initialised. */
    public static boolean configLoadSuccess() {
        return config != null;
    }

    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        if (config != null) {
            callback.configLoad();
        }
    }

    public static void unregisterConfigCallback(GMSettingConfigCallback callback) {
    }
}
