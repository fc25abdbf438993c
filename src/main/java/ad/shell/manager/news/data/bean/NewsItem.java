package ad.shell.manager.news.data.bean;

import android.view.View;

import com.jalladex.adshell.model.AdBean;

import java.util.List;

/**
 * One row of the news list: a news entry (types 1001-1006) or a feed ad row (2001). The one news
 * item interface; the CPU items, the feed ad model, the adapter and its view holders all use it.
 */
public interface NewsItem {
    int getYYItemType();

    String getYYTitle();

    List<String> getYYImageUrls();

    String getYYSource();

    String getYYPublishTime();

    /** 3 shows the badge row. */
    int getYYNewsType();

    /** Opens the entry. */
    void handlerClick(View view);

    /** The ad sources of a feed ad row, null for news. */
    List<AdBean.AdSource> getAdList();

    View getAdView();

    void setAdView(View adView);
}
