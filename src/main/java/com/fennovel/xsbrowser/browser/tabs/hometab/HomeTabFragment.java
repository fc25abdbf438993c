/*
 * Builds the home tab screen: a collapsible header with a search word looper, weather, a scan
 * button, two ad slots and a paged grid of website shortcuts, sitting above a pager of news
 * channel lists. initView caches the views, initListener wires RxBus events and clicks, and
 * onActivityCreated runs the setup and loading steps that read those cached views. The header
 * behavior's callbacks set headerCollapsed, which applyStatusBar reads to pick the status bar font
 * and the search box's selected state. Two scheduled executors share state: one refetches hot
 * words every two hours, and each fetch starts another that pushes one word every five seconds to
 * a notification. onDestroyView stops both executors and drops the RxBus subscriptions.
 */
package com.fennovel.xsbrowser.browser.tabs.hometab;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.jalladex.adshell.model.AdBean;
import com.jalladex.adshell.newapi.BaiduChannelEnum;
import com.jalladex.adshell.newapi.BdNewFragment;
import com.jalladex.adshell.newapi.NewsListFragment;
import com.fennovel.xsbrowser.browser.homepage.widget.looper.SearchLooperView;
import com.fennovel.xsbrowser.browser.search.bean.HotWordBean;
import com.fennovel.xsbrowser.browser.tabs.BaseTabFragment;
import com.fennovel.xsbrowser.browser.tabs.hometab.adapter.WebSiteFragmentPageAdapter;
import com.fennovel.xsbrowser.browser.tabs.hometab.bean.HomepageBean;
import com.fennovel.xsbrowser.browser.tabs.videotab.CustomNewsFragment;
import com.fennovel.xsbrowser.utils.send.AdSendType;
import com.fennovel.xsbrowser.utils.send.id.SendUMValue;
import com.fennovel.xsbrowser.widget.ViewPagerDotIndicator;
import com.fennovel.xsbrowser.widget.behavior.ContentBehavior;
import com.fennovel.xsbrowser.widget.behavior.HeaderBehavior;
import com.muniu.potatobrowser.R;
import com.jalladex.adshell.model.NewsThemeBean;

import h.n.a.manager.AdConfigManager;
import ad.loader.AdParams;
import h.n.a.callback.operation.OperationHandler;
import network.ApiManager;
import model.IntBox;
import modules.browser.app.event.HomeReselectEvent;
import model.StringBox;
import browser.settings.AppSettings;
import lib.browser.app.settings.hotword.HotWordManager;
import app.search2.SearchConfig;
import ads.AdCallbackManager;
import app.scheduler.PoolThreadFactory;
import app.ads.BaiduAdCallbacks;
import app.ads.LogReporter;
import app.ads.NotificationHelper;
import analytics.report.AppEventSender;
import analytics.report.UmValueReporter;
import app.ad.helper.FullScreenAdHelper;
import app.base.BaseApplication;
import com.blankj.utilcode.util.SizeUtils;
import app.base.model.DataHolder;
import yz.app.log.YzLogger;
import com.bumptech.glide.Glide;
import lib.common.base.utils.ResourceUtils;
import lib.common.base.utils.RxBus;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.CollectionUtils;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * 首页
 */

public class HomeTabFragment extends BaseTabFragment {


    /**
     * Created on the first loadTopAd call and reused by later calls, so each showing of the tab
     * loads its text ad through the same helper.
     */
    public FullScreenAdHelper adManager;
    /**
     * 资讯页面列表
     */
    public ViewPager newsPager;
    /**
     * tab指示器
     */
    public MagicIndicator tabIndicator;
    /**
     * 自定义的header view
     */
    public RelativeLayout headerLayout;
    /**
     * 点击跳转搜索页样式
     */
    public RelativeLayout searchLayout;

    public LinearLayout contentLayout;

    /**
     * 头部背景
     */
    public View headerBackground;

    public View headerMask;
    /**
     * 网址导航遮罩
     */
    public View websiteMask;

    /**
     * Built once by initNewsTabs; handleNewsRefresh reads it to find the first news page, so it
     * must exist before a reselect event is handled.
     */
    public BrowserNewsTabAdapter newsTabAdapter;
    /**
     * Taken from the header layout's CoordinatorLayout params in initHeaderBehavior;
     * handleNewsRefresh and the news page listener open or close the header through it.
     */
    public HeaderBehavior headerBehavior;
    /**
     * Taken from the content layout's params and given the header's view id and the
     * header_title_height dimension, the same dimension that sets the header's ceiling.
     */
    public ContentBehavior contentBehavior;
    /**
     * 跑马灯View
     */
    public SearchLooperView searchLooper;
    /**
     * 网址导航pager
     */
    public ViewPager websitePager;

    /**
     * 网址导航pager指示器
     */
    public ViewPagerDotIndicator websiteIndicator;
    /**
     * 温度
     */
    public TextView tempText;
    /**
     * 城市
     */
    public TextView cityText;
    /**
     * 天气情况
     */
    public TextView weatherDescText;
    /**
     * 天气layout
     */
    public RelativeLayout weatherLayout;
    /**
     * 无天气数据时显示的图片
     */
    public ImageView noWeatherImage;
    /**
     * 顶部标题下方文字广告
     */
    public FrameLayout topTextAdFrame;
    /**
     * 顶部右侧广告
     */
    public ImageView titleAdImage;
    /**
     * 扫一扫
     */
    public ImageView scanImage;
    /**
     * 顶部状态标记
     */
    public boolean headerCollapsed;

    /**
     * Creates the fragment with an empty arguments bundle; nothing in this class reads from it.
     */
    public static HomeTabFragment newInstance() {
        Bundle args = new Bundle();
        HomeTabFragment fragment = new HomeTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_home;
    }

    /**
     * Caches every view the later setup steps use. These fields stay null until this runs, and
     * initListener, initHeaderBehavior, initNewsTabs and most load methods dereference them
     * without null checks.
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        newsPager = view.findViewById(R.id.view_pager_home);
        tabIndicator = view.findViewById(R.id.tab_layout_home);
        headerLayout = view.findViewById(R.id.rel_header);
        RelativeLayout topContainer = view.findViewById(R.id.rel_top_container);
        searchLayout = view.findViewById(R.id.rel_search);
        contentLayout = view.findViewById(R.id.linear_content);
        headerBackground = view.findViewById(R.id.view_header_bg);
        headerMask = view.findViewById(R.id.view_header_bg_mask);
        searchLooper = view.findViewById(R.id.looper_view_home);
        websiteMask = view.findViewById(R.id.view_website_mask);
        websitePager = view.findViewById(R.id.view_pager_website);
        websiteIndicator = view.findViewById(R.id.pager_indicator);
        tempText = view.findViewById(R.id.tv_temp);
        cityText = view.findViewById(R.id.tv_city);
        weatherDescText = view.findViewById(R.id.tv_weather_desc);
        weatherLayout = view.findViewById(R.id.rel_weather);
        noWeatherImage = view.findViewById(R.id.img_no_weather);
        topTextAdFrame = view.findViewById(R.id.frame_top_text_ad);
        titleAdImage = view.findViewById(R.id.img_title_ad);
        scanImage = view.findViewById(R.id.img_scan);
    }

    /**
     * Delegates to applyStatusBar, so the status bar always follows the current headerCollapsed
     * value.
     */
    @Override
    public void refreshStatusBar() {
        applyStatusBar();
    }

    /**
     * Click handler for scanImage, bound by method reference in initListener.
     */
    private void onScanClick(View view){
        startScan();
    }

    /**
     * Asks for the camera and both storage permissions in one RxPermissions request, then opens
     * the scan screen through its ARouter route; errors from the request reach an empty handler.
     */
    public final void startScan(){
        new RxPermissions(this)
                .request(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                       @Override
                       public void accept(Boolean granted) throws Exception {
                           ARouter.getInstance().build("/browser/scan").navigation();
                       }
                   },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        });
    }

    /**
     * 头部已折叠时展开并回到第一个资讯页，否则折叠头部
     */
    private void handleNewsRefresh(HomeReselectEvent event) throws Throwable {
        // A null event does nothing.
        if (event == null) {
            return;
        }
        // A reselect while collapsed reopens the header and resets the first news list; a reselect
        // while open collapses it, so repeated reselects toggle between the two states.
        if (headerBehavior.isClosed()) {
            headerBehavior.open();
            // With no channels the adapter's list is empty and getItem(0) would throw, so it stops
            // after reopening the header.
            if (newsTabAdapter.getCount() <= 0) {
                return;
            }
            newsPager.setCurrentItem(0);
            // getItem returns the instance stored in the adapter's list, so scrollToTop reaches
            // the same fragment initNewsTabs created for the first channel.
            Fragment fragment = newsTabAdapter.getItem(0);
            if (fragment instanceof NewsListFragment) {
                ((NewsListFragment) fragment).scrollToTop();
            } else if (fragment instanceof BdNewFragment) {

            }
        } else {
            headerBehavior.close();
        }
    }



    @Override
    public void initListener() {
        super.initListener();
        // Subscriptions are keyed by this fragment, which lets onDestroyView remove all of them
        // with one unregister call.
        RxBus.getInstance().subscribe(this, HomeReselectEvent.class, event -> handleNewsRefresh(event));

        RxBus.getInstance().subscribe(this, StringBox.class, event -> {
            // Null events and empty text are ignored. Text beginning with "http" opens the H5
            // route with the text as its url extra; any other text goes to notifyReport as the
            // second argument with an empty first argument, the reverse of the looper click below.
            if (event != null && !TextUtils.isEmpty(event.getText())) {
                if (event.getText().startsWith("http") || event.getText().startsWith("https")) {
                    ARouter.getInstance().build("/base/h5").withString("url", event.getText()).navigation();
                } else {
                    AdCallbackManager.getInstance().notifyReport("", event.getText());
                }
            }
        });

        searchLooper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the looper's current word, or an empty string when the looper has no
                // current item, and passes it as the first argument of notifyReport.
                String word = searchLooper.getCurrentItem() != null ? searchLooper.getCurrentItem().getWord() : "";
                AdCallbackManager.getInstance().notifyReport(word, "");
            }
        });

        scanImage.setOnClickListener(this::onScanClick);


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // startRefreshTimer runs first, and its first run has zero delay, so hot words are fetched
        // as soon as the tab is set up. initNewsTabs runs before initHeaderBehavior, so the page
        // listener it adds checks headerBehavior for null.
        startRefreshTimer();
        applyStatusBar();
        initNewsTabs();
        initHeaderBehavior();
        initWebsitePager();
        loadWeather();
        loadTopAd();
        loadTitleAd();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // shutdownNow interrupts running tasks and cancels later runs. The refresh executor is a
        // fresh one made on each onActivityCreated, and the hot word executor is the latest one
        // made by startHotWordLoop.
        if (hotWordExecutor != null) {
            hotWordExecutor.shutdownNow();
        }
        if(refreshExecutor != null){
            refreshExecutor.shutdownNow();
        }
        RxBus.getInstance().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the status bar, weather and top text ad are refreshed when the tab is shown again;
        // the news tabs, website pager and title ad keep what onActivityCreated built.
        if (!hidden) {
            applyStatusBar();
            loadWeather();
            loadTopAd();
        }

    }

    /**
     * 每两小时重新拉取热搜词
     */
    public ScheduledExecutorService refreshExecutor;
    /**
     * The first run is immediate and later runs come every 7200 seconds, which is 2 × 60 × 60, or
     * two hours. Stopping the word loop before each fetch means only the loop started by the
     * latest successful fetch pushes words.
     */
    public final void startRefreshTimer(){
        refreshExecutor = Executors.newScheduledThreadPool(1,new PoolThreadFactory());
        refreshExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if(hotWordExecutor != null){
                    hotWordExecutor.shutdownNow();
                }
                fetchHotWords();
            }
        },0,2 * 60 * 60,TimeUnit.SECONDS);
    }

    //顶部热搜轮播
    public ScheduledExecutorService hotWordExecutor;
    /**
     * Read and written on the hot word executor's thread; startHotWordLoop resets it to 0 before
     * scheduling.
     */
    public int hotWordIndex = 0;

    public final void startHotWordLoop(final List<HotWordBean.Word> words) {
        // A new executor is made on every call. The old one is stopped by the refresh task in
        // startRefreshTimer or in onDestroyView.
        hotWordExecutor = Executors.newScheduledThreadPool(1,new PoolThreadFactory());
        hotWordIndex = 0;
        // Runs on the executor's own thread, not the main thread, and shows the first word at once
        // because the initial delay is 0.
        hotWordExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Shows words in order and wraps to the start: with 5 words the indexes run 0, 1,
                // 2, 3, 4, 0, each 5 seconds apart, so one full cycle takes 25 seconds. The list
                // must not be empty, or get(0) throws; fetchHotWords only calls this with a
                // non-empty list.
                showHotWord(words.get(hotWordIndex).getWord());
                hotWordIndex++;
                if(hotWordIndex == words.size()){
                    hotWordIndex = 0;
                }
            }
        },0,5,TimeUnit.SECONDS);
    }

    @SuppressLint("NotificationTrampoline")
    public final void showHotWord(String word) {
        // Exceptions are caught here because an exception escaping a scheduleAtFixedRate task
        // cancels all its later runs, which would end the word loop.
        try {
            NotificationHelper.getInstance().showNotification(word);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void applyStatusBar() {
        // ImmersionBar is only applied once a view exists. When headerCollapsed is true it sets
        // dark status bar text over a transparent bar, and the search box's selected state is set
        // to the same flag whenever that view is non-null.
        if (getView() != null) {
            ImmersionBar.with(getActivity())
                    .statusBarDarkFont(headerCollapsed)
                    .statusBarColor(R.color.transparent)
                    .statusBarAlpha(0.0f)
                    .init();
        }
        if (searchLayout != null) {
            searchLayout.setSelected(headerCollapsed);
        }
    }

    public final void initHeaderBehavior() {
        Resources res = BaseApplication.getInstance().getResources();
        // The casts throw unless the header's CoordinatorLayout params carry a HeaderBehavior and
        // the content layout's params carry a ContentBehavior.
        headerBehavior = (HeaderBehavior) ((CoordinatorLayout.LayoutParams) headerLayout.getLayoutParams()).getBehavior();
        headerBehavior.setOnHeaderStateListener(new HeaderBehavior.OnHeaderStateListener() {
            @Override
            public void onClosed() {
                //折叠状态
                RxBus.getInstance().post(new IntBox(IntBox.CODE_ALT));
                headerCollapsed = true;
                applyStatusBar();
            }

            @Override
            public void onOpened() {
                //打开状态
                RxBus.getInstance().post(new IntBox(IntBox.CODE_BASE));
                headerCollapsed = false;
                applyStatusBar();
            }

            @Override
            public void onScroll(boolean isFling, int state, int effectiveH) {
                // Collapse progress is the header offset divided by the same negative ceiling set
                // below. For example, with header_height 300px and header_title_height 100px the
                // ceiling is -200, so a state of -100 gives alpha 0.5, and a state of -200 gives
                // 1. The ceiling formula here and below must stay identical, or alpha will no
                // longer reach exactly 1 when fully collapsed.
                float alpha = (float) state * 1.0f / (int) (-ResourceUtils.getDimension(R.dimen.header_height) + ResourceUtils.getDimension(R.dimen.header_title_height));
                // Both masks fade in with the same alpha, from 0 when the header is open to 1 when
                // it is fully collapsed.
                headerMask.setAlpha(alpha);
                websiteMask.setAlpha(alpha);
                Log.d("首页头部滑动状态", effectiveH + "----" + alpha);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchLayout.getLayoutParams();
                // The search box becomes selected once the header is at least half collapsed;
                // below 0.5 nothing here clears it, and applyStatusBar resets it from
                // headerCollapsed when onOpened runs.
                if (alpha >= 0.5f) {
                    searchLayout.setSelected(true);
                }

                searchLayout.setLayoutParams(params);
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) headerBackground.getLayoutParams();
                // The background grows from 155dp when open (alpha 0) to 180dp when fully
                // collapsed (alpha 1); at alpha 0.5 it is 155 + 12.5 = 167.5dp, with both parts in
                // pixels before the cast truncates the sum.
                params1.height = (int) ((SizeUtils.dp2px(155.0F)) + alpha * (SizeUtils.dp2px(25.0F)));
                headerBackground.setLayoutParams(params1);
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) headerMask.getLayoutParams();
                // The mask uses the same formula as the background above, so it always covers it
                // exactly. Change both together.
                params2.height = (int) ((SizeUtils.dp2px(155.0F)) + alpha * (SizeUtils.dp2px(25.0F)));
                headerMask.setLayoutParams(params2);
            }


        });
        int ceiling = (int) (-ResourceUtils.getDimension(R.dimen.header_height) + ResourceUtils.getDimension(R.dimen.header_title_height));
        headerBehavior.setCeiling(ceiling);
        headerBehavior.setClosedState(false);

        contentBehavior = (ContentBehavior) ((CoordinatorLayout.LayoutParams) contentLayout.getLayoutParams()).getBehavior();
        contentBehavior.setHeaderId(R.id.rel_header);
        // The same header_title_height dimension sets both the header's ceiling above and the
        // content's title height, here as a pixel offset.
        contentBehavior.setTitleHeight(res.getDimensionPixelOffset(R.dimen.header_title_height));
    }

    /**
     * 初始化新闻的tab栏
     */
    public final void initNewsTabs() {
        // The guard builds the tab list only once per fragment instance; a later call keeps the
        // adapter and fragments from the first call.
        if (newsTabAdapter != null) {
            return;
        }
        // The channels and the news type are both looked up under the same place id. A null
        // channel list gives no tabs and an adapter with zero pages.
        List<AdBean.Channel> channels = AdConfigManager.getInstance().getNewsChannels("10027newsU3", BaiduChannelEnum.NEWS);


        String newsType = AdConfigManager.getInstance().getNewsType("10027newsU3");

        List<Fragment> fragments = new ArrayList<>();
        // 创建标签列表
        List<String> tabTitles = new ArrayList<>();

        if (channels != null) {
            NewsThemeBean newsThemeBean = new NewsThemeBean();
            newsThemeBean.setTvNewsTipsColor(R.color.app_theme_color);
            newsThemeBean.setTvNewsTipsBgColor(R.color.mTvNewsTipsBgColor);
            newsThemeBean.setColorIds(new int[]{R.color.mNewsProgressStartColor, R.color.mNewsProgressEndColor});

            for (AdBean.Channel channel : channels) {
                // Null channels are skipped for both lists, so fragments and tabTitles grow
                // together and index i in one matches index i in the other.
                if (channel == null) {
                    continue;
                }
                BaiduAdCallbacks callbacks = new BaiduAdCallbacks();
                // The "baiduCoalition" type builds BdNewFragment pages, where the fourth argument
                // is true only for the first page added because fragments is still empty then. Any
                // other type builds CustomNewsFragment pages with the user's font size level and
                // the shared theme.
                if (TextUtils.equals(newsType, "baiduCoalition")) {
                    fragments.add(BdNewFragment.Companion.newInstance("10027newsU3", channel.getChannelId(), callbacks,
                            fragments.size() == 0, false));
                } else {
                    fragments.add(CustomNewsFragment
                            .newInstanceWithTheme("10027newsU3", channel.getChannelId(), AppSettings.getInstance().getFontSizeLevel(), newsThemeBean,
                                    callbacks));
                }
                tabTitles.add(channel.getTitle());
            }

            // Keeps every channel page alive off screen instead of the pager's default of one page
            // on each side.
            newsPager.setOffscreenPageLimit(channels.size());
        }

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns the number of titles, which equals the adapter's page count because both
                // lists grow together above.
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // One indicator line, 20dp wide with 2dp rounded corners, in the theme color;
                // MODE_EXACTLY draws it at the set line width.
                indicator.setColors(getResources().getColor(R.color.app_theme_color));
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setRoundRadius(SizeUtils.dp2px(2.0F));
                indicator.setLineWidth(SizeUtils.dp2px(20.0F));

                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.tab_homepage);
                TextView tvTitle = commonPagerTitleView.findViewById(R.id.tv_title);
                tvTitle.setText(tabTitles.get(index));

                // Tapping a title only moves the pager; the indicator follows through the
                // ViewPagerHelper.bind call below.
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (newsPager != null) {
                            newsPager.setCurrentItem(index);
                        }
                    }
                });

                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        // Deselected titles get the alpha_06 value, FontBrowser06 size and the
                        // normal typeface; onSelected uses alpha_09, FontBrowser04 and bold with
                        // the same text color, so only alpha, size and weight mark the current
                        // tab.
                        tvTitle.setTextColor(getResources().getColor(R.color.a_font_1));
                        TypedValue outValue = new TypedValue();
                        // The alpha is a float stored under a dimen resource, so it is read
                        // through a TypedValue and getFloat rather than getDimension.
                        getResources().getValue(R.dimen.alpha_06, outValue, true);
                        float alpha = outValue.getFloat();
                        tvTitle.setAlpha(alpha);
                        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.FontBrowser06));
                        tvTitle.setTypeface(Typeface.DEFAULT);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        tvTitle.setTextColor(getResources().getColor(R.color.a_font_1));
                        TypedValue outValue = new TypedValue();
                        getResources().getValue(R.dimen.alpha_09, outValue, true);
                        float alpha = outValue.getFloat();
                        tvTitle.setAlpha(alpha);
                        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.FontBrowser04));
                        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });

                return commonPagerTitleView;
            }
        });

        tabIndicator.setNavigator(commonNavigator);
        // The adapter uses the child fragment manager, so the news pages are owned by this
        // fragment.
        newsTabAdapter = new BrowserNewsTabAdapter(getChildFragmentManager(), fragments, tabTitles);
        newsPager.setAdapter(newsTabAdapter);
        // bind forwards the pager's scroll and selection events to the tab indicator, which then
        // drives onSelected and onDeselected on the title views.
        ViewPagerHelper.bind(tabIndicator, newsPager);
        newsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moving to any page but the first collapses an open header; going back to page 0
                // leaves the header as it is.
                if (position == 0) {
                    return;
                }
                if (headerBehavior != null && !headerBehavior.isClosed()) {
                    headerBehavior.close();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Pager adapter over a fixed list of prebuilt fragments; getItem hands back the stored
     * instance instead of creating a new one.
     */
    public static class BrowserNewsTabAdapter extends FragmentStatePagerAdapter {

        /**
         * Fragment列表
         */
        public final List<Fragment> channelFragments;

        /**
         * ViewPager标题列表
         */
        public final List<String> channelTitles;

        public BrowserNewsTabAdapter(@NonNull FragmentManager fm, List<Fragment> channelFragments, List<String> channelTitles) {
            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the current page's fragment reaches
            // the resumed state; the others stay at started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.channelFragments = channelFragments;
            this.channelTitles = channelTitles;
        }

        @Override
        public int getCount() {
            // A null list reports zero pages.
            return channelFragments != null ? channelFragments.size() : 0;
        }

        @Override
        @NonNull
        public Fragment getItem(int position) {
            return channelFragments != null ? channelFragments.get(position) : null;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // A missing title list or an index past its end gives an empty string.
            if (channelTitles != null && channelTitles.size() > position) {
                return channelTitles.get(position);
            }

            return "";
        }
    }

    /**
     * 加载天气
     */
    public final void loadWeather() {
        // The request runs on an IO thread and its result is handled on the main thread, where the
        // weather views are updated. A request error reaches an empty handler, so the views keep
        // their last state.
        ApiManager.getInstance()
                .getApi()
                .getHomepage()
                .subscribeOn(Schedulers.io())//初始化线程调度策略
                .observeOn(AndroidSchedulers.mainThread())//声明消息处理所在线程
                .subscribe(new Consumer<DataHolder<HomepageBean>>() {
                    @Override
                    public void accept(DataHolder<HomepageBean> homepageHolder) throws Throwable {
                        // A missing response or data changes nothing, so any earlier weather
                        // display stays.
                        if (homepageHolder == null || homepageHolder.data == null) {
                            return;
                        }
                        HomepageBean.WeatherBean weatherBean = homepageHolder.data.getWeatherBean();
                        // No weather entry or an empty city hides the weather block and shows the
                        // placeholder image instead.
                        if (weatherBean == null || TextUtils.isEmpty(weatherBean.getCity())) {
                            weatherLayout.setVisibility(View.GONE);
                            noWeatherImage.setVisibility(View.VISIBLE);
                            return;
                        }
                        // The int cast drops any fraction toward zero before formatting; a value
                        // of 23.7 would show as "23°".
                        tempText.setText((int) weatherBean.getTemperature() + "°");
                        if (!TextUtils.isEmpty(weatherBean.getCity())) {
                            cityText.setText(weatherBean.getCity());
                        }
                        // The description is the weather text plus one trailing space, or an empty
                        // string when the text is null.
                        StringBuilder sb = new StringBuilder();
                        if (weatherBean.getWeatherText() != null) {
                            sb.append(weatherBean.getWeatherText());
                            sb.append(" ");
                        }
                        weatherDescText.setText(sb.toString());
                        weatherLayout.setVisibility(View.VISIBLE);
                        noWeatherImage.setVisibility(View.GONE);
                        // The listener is replaced on each successful load and captures that
                        // load's weather, so a click searches the latest city followed by "天气".
                        weatherLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //天气点击次数统计
                                UmValueReporter.reportUmValue(SendUMValue.MAIN_WEATHER_CLICK);
                                SearchConfig.getInstance().search(weatherBean.getCity() + "天气");
                            }
                        });

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {

                    }
                });
    }

    /**
     * 加载中间tab标题下文字广告
     */
    public final void loadTopAd() {
        if (adManager == null) {
            adManager = new FullScreenAdHelper();
        }
        // Each call builds fresh params for the text ad place: the frame as container and a 132 ×
        // 30 dp size converted to pixels.
        AdParams.Builder builder = new AdParams.Builder();
        builder.setContainer(topTextAdFrame);
        builder.setPlaceId("10027textZ2");
        //设置宽高
        int imageWidth = SizeUtils.dp2px(132.0F);
        int imageHeight = SizeUtils.dp2px(30.0F);
        builder.setWidth(imageWidth);
        builder.setHeight(imageHeight);

        AdParams params = builder.build();
        adManager.loadFullScreen(getActivity(), params);
    }

    /**
     * 加载首页头部右侧广告
     */
    public final void loadTitleAd() {
        // Without the image view there is nothing to show, so it returns before reading any
        // operation data.
        if (titleAdImage == null) {
            return;
        }
        // Only the first entry is used; a null or empty list hides the image.
        List<AdBean.OperationData> operationDatas = AdConfigManager.getInstance().getOperationData("10027operationGH");
        if (operationDatas != null && operationDatas.size() > 0) {
            titleAdImage.setVisibility(View.VISIBLE);
            final AdBean.OperationData operationData = operationDatas.get(0);
            // The show event is reported only when there is an image URL, but the Glide load runs
            // either way.
            if (!TextUtils.isEmpty(operationData.getImgUrl())) {
                AppEventSender.INSTANCE.reportXmAdClick("BROWSER-TITLE-AD", AdSendType.SHOW);
                // reportPlace gets 1 here on show and 2 in the click handler below, both with the
                // entry's interact id.
                LogReporter.reportPlace(1, operationData.getInteractId());
                YzLogger.d("RightFloat", "url" + operationData.getImgUrl());
            }
            Glide.with(titleAdImage).load(operationData.getImgUrl()).into(titleAdImage);

            titleAdImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppEventSender.INSTANCE.reportXmAdClick("BROWSER-TITLE-AD", AdSendType.CLICK);
                    LogReporter.reportPlace(2, operationData.getInteractId());
                    // The handler captures the first entry, so a click acts on the data from the
                    // latest loadTitleAd call.
                    OperationHandler.getInstance().handleOperation(operationData);

                }
            });
        } else {
            titleAdImage.setVisibility(View.GONE);
        }
    }

    /**
     * 获取热搜词并开始轮播
     */
    public final void fetchHotWords() {
        // onLoaded reads the words from the manager, not from the callback, with 4 passed as the
        // rank. If the list is empty nothing changes here, and since the refresh task already
        // stopped the old word loop, no loop runs until a later fetch returns words.
        HotWordManager.getInstance().load(new HotWordManager.OnHotWordLoadedListener() {
            @Override
            public void onLoaded() {
                int rank = 4;
                final List<HotWordBean.Word> words = HotWordManager.getInstance().getHotWords(rank);
                if (!CollectionUtils.isEmpty(words)) {
                    searchLooper.setLooperData(words);
                    List<HotWordBean.Word> list = new ArrayList<>();
                    // Only the first five words go to the notification loop, while the looper view
                    // gets the full list. For example, 8 words give a 5-word loop; 3 words
                    // are used as they are.
                    int HOT_WORDS_COUNT = 5;
                    if(words.size() > HOT_WORDS_COUNT){
                        for(int i =0;i< HOT_WORDS_COUNT ;i++){
                            list.add(words.get(i));
                        }
                    }else {
                        // For five words or fewer, the loop gets the same list instance the looper
                        // received.
                        list = words;
                    }
                    startHotWordLoop(list);
                }

            }
        });
    }

    /**
     * 初始化网址轮播图
     */
    public final void initWebsitePager() {
        // Shortcut entries come from one operation data list; with none, header_height2 is applied
        // and the pager is hidden.
        List<List<AdBean.OperationData>> websiteDatas = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        List<AdBean.OperationData> operationDatas = AdConfigManager.getInstance().getOperationData("10027operation94");
        if (operationDatas == null || operationDatas.size() == 0) {
            setHeaderHeight(R.dimen.header_height2);
            websitePager.setVisibility(View.GONE);
            return;
        }
        setHeaderHeight(R.dimen.header_height);
        websitePager.setVisibility(View.VISIBLE);
        //计算页面
        int index = 0;
        // Splits the entries into pages of six: 14 entries give pages of items 0–5, 6–11 and
        // 12–13, with page indexes 0, 1 and 2 passed to WebsiteFragment.newInstance. Each page's
        // subList range is copied into its own new list.
        for (int i = 0; i < operationDatas.size(); i += 6) {
            int onePageSize = 6;
            List<AdBean.OperationData> operationDataList = new ArrayList<>();
            if (i > operationDatas.size()) {
                i = operationDatas.size() - 1;
            }

            operationDataList.addAll(operationDatas.subList(i, Math.min(i + onePageSize, operationDatas.size())));
            fragments.add(WebsiteFragment.newInstance(operationDataList, index));
            websiteDatas.add(operationDataList);
            index++;
        }
        WebSiteFragmentPageAdapter adapter = new WebSiteFragmentPageAdapter(getChildFragmentManager(), fragments);
        // The adapter is set before the offscreen limit and dot indicator; the limit equals the
        // page count, so every page stays loaded.
        websitePager.setAdapter(adapter);
        //设置页面缓存
        websitePager.setOffscreenPageLimit(fragments.size());
        //设置圆点指示器
        websiteIndicator.setupWithViewPager(websitePager);

    }

    /**
     * 根据轮播图类型设置顶部背景的高度
     */
    public final void setHeaderHeight(@DimenRes int dimen) {
        // Does nothing when the header view or context is missing. Otherwise the dimension is
        // converted to pixels, truncated to an int and written into the header's layout params,
        // with any exception printed rather than thrown.
        if (headerLayout != null && getContext() != null) {
            try {
                int defaultHeaderHeight = (int) getContext().getResources().getDimension(dimen);
                ViewGroup.LayoutParams layoutParams = headerLayout.getLayoutParams();
                layoutParams.height = defaultHeaderHeight;
                headerLayout.setLayoutParams(layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty for this tab; nothing is reloaded through it.
     */
    @Override
    public void reloadContent() {
    }
}
