/* Stand-in for the Baidu mobads SDK, which is not on a public registry: only the members that the app calls. */
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    void onADLoaded();

    void onAdFailed(int errorCode, String message);

    void onAdClick();

    void onADExposed();

    void onAdCacheSuccess();

    void onAdCacheFailed();

    void onAdClose();

    void onADExposureFailed();

    void onLpClosed();

    void onNoAd(int errorCode, String message);

    void onVideoDownloadSuccess();

    void onVideoDownloadFailed();
}
