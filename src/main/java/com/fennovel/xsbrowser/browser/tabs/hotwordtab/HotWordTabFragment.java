/*
 * A tab that lists hot search words and runs a search when one is tapped. onActivityCreated builds
 * the recycler and subscribes to HotWordManager, which fills the adapter with the full word list
 * on each change. A tap sends the word to SearchConfig, then returns to the homepage activity. The
 * subscription is made again whenever the tab becomes visible or reloadContent is called.
 */
package com.fennovel.xsbrowser.browser.tabs.hotwordtab;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.fennovel.xsbrowser.browser.search.adapter.HotWordAdapter;
import com.fennovel.xsbrowser.browser.search.bean.HotWordBean;
import com.fennovel.xsbrowser.browser.tabs.BaseTabFragment;
import com.muniu.potatobrowser.R;
import com.dorromex.baselib.recycler.BaseViewHolder;

import yz.app.log.YzLogger;
import app.search2.SearchConfig;
import lib.browser.app.settings.hotword.HotWordManager;

public class HotWordTabFragment extends BaseTabFragment {
    public RecyclerView hotWordRecycler;

    /**
     * Created in initRecycler; the change callbacks call setData on it, so it must exist before
     * any callback fires.
     */
    public HotWordAdapter adapter;

    @Override
    public void initData() {
        // initStatusBar does nothing while getView() is null, so this call only takes effect once
        // a view exists.
        initStatusBar();
    }

    public final void initStatusBar() {
        if (getView() != null) {
            ImmersionBar.with(getActivity())
                    .statusBarDarkFont(true)
                    .statusBarColor(R.color.transparent)
                    .statusBarAlpha(0)
                    .init();
        }
    }

    public final void initRecycler() {
        adapter = new HotWordAdapter();
        hotWordRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        hotWordRecycler.setAdapter(adapter);
        // Entries with null data are ignored.
        adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<HotWordBean.Word>() {
            @Override
            public void onItemClick(HotWordBean.Word data, int pos) {
                if (data != null) {
                    SearchConfig.getInstance().search(data.getWord());
                    // The search loads in the home screen's window: back to it, over the screens above.
                    ARouter.getInstance().build("/browser/homepage")
                            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .navigation(getActivity());
                }
            }
        });
        refreshHotWords();
    }

    public final void refreshHotWords() {
        YzLogger.log("refreshHotWordList");
        // Each call registers a new callback; each one replaces the adapter data with getWords()
        // when the manager reports a change.
        HotWordManager.getInstance().addCallback(new HotWordManager.Callback() {
            @Override
            public void onChanged() {
                adapter.setData(HotWordManager.getInstance().getWords());
            }
        });
    }

    @Override
    public void reloadContent() {
        // A reload re-subscribes; the list updates only through the callback.
        refreshHotWords();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_hot_word;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        hotWordRecycler = view.findViewById(R.id.recycler_hot_list);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initStatusBar();
        initRecycler();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back into view re-applies the status bar style and subscribes again for updated
        // words.
        if (!hidden) {
            initStatusBar();
            refreshHotWords();
        }
    }
}
