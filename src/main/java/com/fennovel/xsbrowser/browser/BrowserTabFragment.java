/*
 * Hosts one browser tab as a fragment whose work is done by the BrowserTabPresenter made in
 * createPresenter. Each public method forwards to that presenter and does nothing, or returns a
 * default, while no presenter exists. Page operations pass the child fragment manager, and child
 * fragments are attached once the host activity is created.
 */
package com.fennovel.xsbrowser.browser;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.muniu.potatobrowser.R;
import com.dorromex.baselib.base.mvp.BaseMvpFragment;

import com.app.browser.feature.tab.BrowserTabPresenter;
import com.app.browser.feature.tab.BrowserTabView;

public class BrowserTabFragment extends BaseMvpFragment<BrowserTabPresenter>
        implements BrowserTabView {

    /**
     * Arguments are an empty Bundle, so nothing is passed to the tab at creation.
     */
    public static BrowserTabFragment newInstance() {
        Bundle args = new Bundle();
        BrowserTabFragment fragment = new BrowserTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * 刷新内容
     */
    public void refreshContent() {
        if (presenter != null) {
            presenter.refreshContent();
        }
    }

    /**
     * 获取标签名
     */
    public String getTabTitle() {
        // Default title returned while no presenter exists.
        String title = "首页";
        if (presenter != null) {
            title = presenter.getTabTitle();
        }
        return title;
    }

    public boolean isShowingHomepage() {
        // Reports false while no presenter exists.
        boolean showingHomepage = false;
        if (presenter != null) {
            showingHomepage = presenter.isShowingHomepage();
        }
        return showingHomepage;
    }

    @Override
    public BrowserTabPresenter createPresenter() {
        return new BrowserTabPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_browser_tab;
    }

    @Override
    public int getContainerId() {
        return R.id.frame_content;
    }

    /**
     * 绑定子Fragment
     */
    public void attachChildFragments() {
        if (presenter != null) {
            presenter.attachChildFragments(getChildFragmentManager());
        }
    }

    /**
     * Passes the child fragment manager, so the page is managed under this tab; openPageAt does
     * the same with a caller-chosen int location.
     */
    public void openPage(String url, String title) {
        if (presenter != null) {
            presenter.openPage(getChildFragmentManager(), url, title);
        }
    }

    public void openPageAt(String url, int location) {
        if (presenter != null) {
            presenter.openPageAt(getChildFragmentManager(), url, location);
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Attaching here runs after the host activity's onCreate and this fragment's view creation
        // have completed.
        attachChildFragments();
    }
}
