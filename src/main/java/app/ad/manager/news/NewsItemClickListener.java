package app.ad.manager.news;

import com.jalladex.adshell.newapi.NewsListFragment;
import com.jalladex.adshell.newapi.adapter.NewsAdapter;

import ad.shell.manager.news.data.bean.NewsItem;
import yz.app.log.YzLogger;

/**
 * The list's row-click listener: the row's holder opens the entry (NewsItem.handlerClick); this
 * logs which channel and row were opened.
 */
public class NewsItemClickListener implements NewsAdapter.OnNewsItemClickListener {
    private final NewsListFragment fragment;

    public NewsItemClickListener(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(NewsItem data, int position) {
        YzLogger.d("NewsList", "open channel " + fragment.channelId + " row " + position + ": " + (data != null ? data.getYYTitle() : null));
    }
}
