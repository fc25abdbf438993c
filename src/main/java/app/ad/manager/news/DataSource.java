package app.ad.manager.news;

import java.util.List;

import ad.shell.manager.news.data.bean.NewsItem;

/**
 * Where a news list gets its entries: load asks for the first page (refresh) or the next one, and
 * the answer comes to the callback on the main thread.
 */
public interface DataSource {
    void setCallback(Callback callback);

    void load(String channelId, boolean refresh);

    interface Callback {
        void onLoaded(List<NewsItem> items, boolean refresh);

        void onNoData(boolean refresh);
    }
}
