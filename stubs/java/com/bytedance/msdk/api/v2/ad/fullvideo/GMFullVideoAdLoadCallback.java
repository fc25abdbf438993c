/* Stand-in for the GroMore (msdk) ad SDK, which is not on a public registry: only the members that the app calls. */
package com.bytedance.msdk.api.v2.ad.fullvideo;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;

public interface GMFullVideoAdLoadCallback {
    void onFullVideoLoadFail(@NonNull AdError adError);

    void onFullVideoAdLoad();

    void onFullVideoCached();
}
