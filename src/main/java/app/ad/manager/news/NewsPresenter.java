/*
 * Inserts the feed ad rows of the place's news_ad config into each page from the data source and
 * passes the rows to the view. setDataSource registers this presenter as the source's callback;
 * until it is called, loadNews does nothing. Answers that arrive while the activity is finishing
 * are dropped.
 */
package app.ad.manager.news;

import android.app.Activity;

import com.jalladex.adshell.model.AdBean;
import com.jalladex.adshell.newapi.dorromex.YYNewsAdModel;

import java.util.ArrayList;
import java.util.List;

import ad.shell.manager.news.data.bean.NewsItem;
import h.n.a.manager.AdConfigManager;

/**
 * Loads the pages of one news list from its data source and hands them to the view, with the feed
 * ad rows of the place's news_ad config (one row of its ad sources at each index of a page).
 */
public class NewsPresenter implements DataSource.Callback {
    private final Activity activity;
    private final NewsView view;
    private final String placeId;
    private DataSource dataSource;

    public NewsPresenter(Activity activity, NewsView view, String placeId) {
        this.activity = activity;
        this.view = view;
        this.placeId = placeId;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
        dataSource.setCallback(this);
    }

    public void loadNews(String channelId, boolean refresh) {
        if (dataSource != null) {
            dataSource.load(channelId, refresh);
        }
    }

    @Override
    public void onLoaded(List<NewsItem> items, boolean refresh) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Works on a copy so that the ad inserts leave the source's list as it was.
        List<NewsItem> rows = new ArrayList<>(items);
        AdBean.AdPlace place = AdConfigManager.getInstance().getAdPlace(placeId);
        if (place != null && place.getNewsConfigs() != null && place.getNewsConfigs().getNewsAd() != null) {
            for (AdBean.NewsAd newsAd : place.getNewsConfigs().getNewsAd()) {
                // Each index counts the rows already in the list, earlier ads included: for 10
                // news items with ads at 3 and then 5, the second ad sits at 5, after four news
                // rows. An index equal to the size appends, and one out of range or a config with
                // no ad sources is skipped.
                if (newsAd.getAdList() != null && !newsAd.getAdList().isEmpty() && newsAd.getIndex() >= 0 && newsAd.getIndex() <= rows.size()) {
                    rows.add(newsAd.getIndex(), new YYNewsAdModel(newsAd.getAdList()));
                }
            }
        }
        // The count passed is the news entries alone, without the ad rows.
        view.onDataLoaded(rows, items.size(), refresh);
    }

    @Override
    public void onNoData(boolean refresh) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        view.onError();
    }
}
