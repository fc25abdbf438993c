package app.ad.manager.news;

import android.view.View;

import com.jalladex.adshell.adcore.AdType;

/**
 * Hears the feed ad rows of a news list; position is the row, adType the SDK that served it.
 */
public interface NewsEventListener {
    void onAdShow(int position, AdType adType);

    void onAdClick(int position, AdType adType);

    void onAdClose(int position, AdType adType);

    void onAdError(int position, AdType adType);

    void onAdLoaded(int position, View view, AdType adType);
}
