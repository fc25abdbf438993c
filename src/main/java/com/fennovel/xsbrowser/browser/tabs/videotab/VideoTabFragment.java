/*
 * Shows the video tab as swipeable channel pages. When the activity is created, it reads the VIDEO
 * channel list from AdConfigManager and builds one CustomNewsFragment per non-null channel. It
 * puts these, with their titles, into a NewsTabAdapter on a ViewPager that is linked to a
 * TabLayout. setupNewsTabs needs initViews to have bound both views first. Each time the tab is
 * shown, unhidden or created, the status bar is set to dark text on a transparent background.
 */
package com.fennovel.xsbrowser.browser.tabs.videotab;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.jalladex.adshell.model.AdBean;
import com.jalladex.adshell.newapi.BaiduChannelEnum;
import com.jalladex.adshell.newapi.NewsTabAdapter;
import com.fennovel.xsbrowser.browser.tabs.BaseTabFragment;
import com.muniu.potatobrowser.R;

import h.n.a.manager.AdConfigManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频界面
 */
public class VideoTabFragment extends BaseTabFragment {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Replaced each time setupNewsTabs runs.
     */
    public NewsTabAdapter adapter;

    public static VideoTabFragment newInstance() {
        return new VideoTabFragment();
    }

    @Override
    public void onTabShown() {
        setStatusBarStyle();
    }

    /**
     * Skipped while the fragment has no view. Otherwise the activity's status bar gets dark icons,
     * a transparent colour and zero alpha.
     */
    public final void setStatusBarStyle() {
        if (getView() != null) {
            ImmersionBar.with(getActivity())
                    .statusBarDarkFont(true)
                    .statusBarColor(R.color.transparent)
                    .statusBarAlpha(0f)
                    .init();
        }
    }

    /**
     * A null channel list gives an adapter with no pages. Null entries are skipped, so the
     * fragments list and the titles list stay aligned by index.
     */
    public final void setupNewsTabs() {
        List<AdBean.Channel> channels = AdConfigManager.getInstance().getNewsChannels("", BaiduChannelEnum.VIDEO);

        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        if (channels != null) {
            for (AdBean.Channel channel : channels) {
                if (channel != null) {
                    // Every page gets an empty place id and only its own channel id.
                    CustomNewsFragment fragment = CustomNewsFragment.newInstance("", channel.getChannelId());
                    fragments.add(fragment);
                    titles.add(channel.getTitle());
                }
            }

        }
        adapter = new NewsTabAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // The limit equals the page count, so every channel page is kept alive. For example, 4
        // channels give a limit of 4. With no channels the value is 0, which ViewPager raises to
        // its default of 1.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The TabLayout builds its tabs from the adapter's pages and follows the pager's position.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        tabLayout = view.findViewById(R.id.tab_layout_video);
        viewPager = view.findViewById(R.id.view_pager_news);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_video;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tabs are built before the status bar is styled, and only once per activity creation.
        setupNewsTabs();
        setStatusBarStyle();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The style is reapplied only when the fragment becomes visible.
        if (!hidden) {
            setStatusBarStyle();
        }
    }

    @Override
    public void reloadContent() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
