package app.ad.manager.news;

import java.util.List;

import ad.shell.manager.news.data.bean.NewsItem;

/**
 * The list screen that a NewsPresenter fills.
 */
public interface NewsView {
    void onError();

    void onDataLoaded(List<NewsItem> data, int displayCount, boolean cleanData);
}
