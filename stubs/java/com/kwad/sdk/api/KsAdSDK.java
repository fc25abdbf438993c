/* Stand-in for the Kuaishou (kwad) ad SDK, which is not on a public registry: only the members that the app calls. */
package com.kwad.sdk.api;

import android.content.Context;

/** Init always succeeds. */
public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static boolean init(Context context, SdkConfig config) {
        return true;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
