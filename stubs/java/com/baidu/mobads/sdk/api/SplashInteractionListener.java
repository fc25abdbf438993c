/* Stand-in for the Baidu mobads SDK, which is not on a public registry: only the members that the app calls. */
package com.baidu.mobads.sdk.api;

public interface SplashInteractionListener {
    void onADLoaded();

    void onAdDismissed();

    void onAdPresent();

    void onAdClick();

    void onLpClosed();

    void onAdFailed(String reason);

    void onAdCacheSuccess();

    void onAdCacheFailed();
}
