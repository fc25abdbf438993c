package app.base.ad.cpu;

import java.util.ArrayList;
import java.util.List;

import ad.shell.manager.news.data.bean.NewsItem;
import app.ad.manager.news.DataSource;

/**
 * A content (CPU) SDK as a news data source: load asks the SDK for page 1 (refresh) or the next
 * page of the channel; the subclass answers through notifyAds or notifyNoAd.
 */
public abstract class BaseCpuAd implements DataSource {
    private String placeId;
    private Callback callback;
    private boolean refresh;
    private int page;

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getPlaceId() {
        return placeId;
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void load(String channelId, boolean refresh) {
        this.refresh = refresh;
        page = refresh ? 1 : page + 1;
        loadAds(channelId, page, false);
    }

    /** Asks the SDK for one page (from 1) of the channel. */
    public abstract void loadAds(String channelId, int page, boolean autoPlay);

    public void notifyAds(List<? extends NewsItem> items, boolean autoPlay) {
        if (callback != null) {
            callback.onLoaded(new ArrayList<NewsItem>(items), refresh);
        }
    }

    public void notifyNoAd() {
        if (!refresh && page > 1) {
            page--;
        }
        if (callback != null) {
            callback.onNoData(refresh);
        }
    }
}
