/*
 * Base fragment that shows a pull-to-refresh news list fed by a NewsPresenter, which reports back
 * through the NewsView callbacks onDataLoaded and onError. Setup follows the fragment lifecycle:
 * onCreate reads ids, font size and theme from the arguments and builds the presenter with the
 * subclass's data source; onViewCreated finds the views and applies the theme; onActivityCreated
 * wires the adapter and refresh listeners; onResume starts the first load once. Pull-down reloads
 * and replaces the list, pull-up appends, and an empty view and a short tip reflect each result.
 */
package com.jalladex.adshell.newapi;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalladex.adshell.newapi.adapter.NewsAdapter;
import com.jalladex.adshell.widget.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dorromex.ad.R;
import com.jalladex.adshell.model.NewsThemeBean;

import app.ad.manager.news.DataSource;
import app.ad.manager.news.NewsEventListener;
import app.ad.manager.news.NewsItemClickListener;
import app.ad.manager.news.NewsPresenter;
import app.ad.manager.news.NewsView;
import ad.shell.manager.news.data.bean.NewsItem;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public abstract class NewsListFragment extends Fragment implements NewsView {

    protected static final String ARG_CHANNEL_ID = "arg_channel_id";
    protected static final String ARG_PLACE_ID = "arg_place_id";
    protected static final String ARG_FONT_SIZE = "arg_font_size";
    protected static final String ARG_NEWS_THEME = "arg_news_theme";

    public String channelId;
    public String placeId;

    public NewsAdapter adapter;
    public RecyclerView recyclerView;

    public NewsPresenter newsPresenter;

    /**
     * Cleared by the first onResume, so the initial load runs once per fragment instance rather
     * than on every return to the foreground.
     */
    public boolean pendingLoad = true;

    public SmartRefreshLayout refreshLayout;
    public MaterialHeader header;
    public RelativeLayout emptyLayout;
    public TextView retryText;
    public TextView tipsText;
    public Handler handler;

    /**
     * Handed to NewsAdapter; -1 lies outside the 1 to 4 range it accepts, so the shared display
     * mode stays as it was.
     */
    public int fontSize = -1;

    public NewsThemeBean theme;

    /**
     * Kept only in this field, not in the arguments, and given to the adapter in initViews, so it
     * has to be set before onActivityCreated.
     */
    public NewsEventListener eventListener;


    public static NewsPresenter getPresenter(NewsListFragment newsListFragment) {
        return newsListFragment.newsPresenter;
    }

    @Override
    public void onError() {
        // Both indicators are finished as failed because the request may have come from either
        // pull-down or pull-up.
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
        updateEmptyView();
    }

    @Override
    public void onDataLoaded(List<NewsItem> data, int displayCount, boolean cleanData) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // The tip shows only for a replacing load with a non-null list, e.g. 8 new items give a
        // message with 8, while 0 gives the no-update text.
        if(cleanData && data != null) {
            showRefreshTip(displayCount);

        }
        if(cleanData) {
            adapter.setData(data);
        } else {
            adapter.addData(data);
        }
        updateEmptyView();
    }
    private void initClickListeners() {
        // swallow clicks on the empty view
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // autoRefresh plays the header animation and fires onRefresh, which asks the
                // presenter for a fresh list; the empty view is hidden so the spinner can be seen.
                refreshLayout.autoRefresh();
                emptyLayout.setVisibility(View.GONE);
            }
        });
    }

    private void initViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Built here, after onCreate has read fontSize and the factory has set eventListener.
        adapter = new NewsAdapter(fontSize);
        adapter.setListener(eventListener);
        adapter.setItemClickListener(new NewsItemClickListener(this));
        recyclerView.setAdapter(adapter);

        // Both callbacks use the channelId read in onCreate and skip loading while there is no
        // presenter. They differ only in loadNews's flag: true in onRefresh, false in onLoadMore.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if(getPresenter(NewsListFragment.this) != null) {
                    getPresenter(NewsListFragment.this).loadNews(channelId, true);
                }
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if(getPresenter(NewsListFragment.this) != null) {
                    getPresenter(NewsListFragment.this).loadNews(channelId, false);
                }
            }
        });
    }

    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    public NewsListFragment setEventListener(NewsEventListener eventListener) {
        this.eventListener = eventListener;
        return this;
    }

    /**
     * Shows the empty layout only when the adapter exists and holds no items; it also runs after
     * errors, so a failed first load leaves the retry view visible.
     */
    private void updateEmptyView() {
        if(adapter != null && adapter.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    private void showRefreshTip(int count) {
        // Created on the first tip; without a Looper argument it posts to the looper of the
        // calling thread.
        if (handler == null) {
            handler = new Handler();
        }
        // Drops any pending hide so back-to-back refreshes restart the 1.5 second timer instead of
        // hiding the newer tip early.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipsText.setVisibility(View.GONE);
            }
        }, 1500);
        tipsText.setVisibility(View.VISIBLE);
        if (count > 0) {
            tipsText.setText("已为您推荐" + count + "条内容");
        } else {
            tipsText.setText("暂无更新");
        }
    }

    public abstract DataSource createDataSource();

    /**
     * Any layout returned here must contain the ids looked up in onViewCreated.
     */
    public int getLayoutId() {
        return R.layout.e;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so every view these methods configure has already been found.
        initViews();
        initClickListeners();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            channelId = getArguments().getString(ARG_CHANNEL_ID);
            placeId = getArguments().getString(ARG_PLACE_ID);
            fontSize = getArguments().getInt(ARG_FONT_SIZE, -1);
            // The cast sits inside the try, so a value of the wrong type leaves theme null instead
            // of failing onCreate.
            try {
                theme = (NewsThemeBean) getArguments().getSerializable(ARG_NEWS_THEME);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Created even without arguments, in which case placeId and channelId stay null.
        newsPresenter = new NewsPresenter(getActivity(), this, placeId);
        newsPresenter.setDataSource(this.createDataSource());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(pendingLoad) {
            pendingLoad = false;
            // autoRefreshAnimationOnly shows the header spinner without firing onRefresh, so the
            // explicit loadNews below is the only request for the first load.
            refreshLayout.autoRefreshAnimationOnly();
            if(newsPresenter != null) {
                newsPresenter.loadNews(channelId, true);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.y);
        refreshLayout = view.findViewById(R.id.z);
        emptyLayout = view.findViewById(R.id.C);
        retryText = view.findViewById(R.id.G);
        tipsText = view.findViewById(R.id.H);
        header = view.findViewById(R.id.A);
        Context context = getContext();
        // Theme colours apply only when a theme was passed, the header exists and the fragment is
        // attached to a context.
        if (theme != null && header != null && context != null) {
            tipsText.setBackgroundColor(ContextCompat.getColor(context, theme.getTvNewsTipsBgColor()));
            tipsText.setTextColor(ContextCompat.getColor(context, theme.getTvNewsTipsColor()));
            header.setColorSchemeResources(theme.getColorIds());
        }
    }
}
