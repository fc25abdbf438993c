/* Stand-in for the Baidu mobads SDK, which is not on a public registry: only the members that the app calls. */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

import standin.ad.PlaceholderAd;

/** loadFeedAd answers on the main thread with one placeholder response. */
public class BaiduNativeManager {
    private final String adPlaceId;

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> responses);

        void onNativeFail(int errorCode, String message);

        void onNoAd(int errorCode, String message);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (PlaceholderAd.refuses(adPlaceId)) {
                listener.onNoAd(3040, "no ad");
            } else {
                NativeResponse response = () -> "AD";
                listener.onNativeLoad(Collections.singletonList(response));
            }
        });
    }
}
