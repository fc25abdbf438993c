/*
 * Hosts the home screen's bottom navigation bar and a floating right-side operation ad, and routes
 * bar taps to the tab presenter, a multi-window event or a bottom menu dialog. initView finds the
 * views, initListener wires event-bus, tab-count and settings listeners, and onActivityCreated
 * then builds the bar and loads the ad, so the views must exist before either runs. The adClosed
 * and ignoreTabClick flags are shared between the ad, the tab callbacks and later visibility
 * changes. Listeners added to the TabManager and AppSettings singletons are removed again in
 * onDestroyView.
 */
package com.fennovel.xsbrowser.browser.homepage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import com.jalladex.adshell.model.AdBean;
import com.fennovel.xsbrowser.http.bean.TabBean;
import com.fennovel.xsbrowser.utils.send.AdSendType;
import com.fennovel.xsbrowser.widget.bottombar.BottomNavigationBar;
import com.muniu.potatobrowser.R;
import com.dorromex.baselib.base.mvp.BaseMvpFragment;

import h.n.a.manager.AdConfigManager;
import h.n.a.callback.operation.OperationHandler;
import app.search2.SearchConfig;
import modules.browser.app.event.HomeReselectEvent;
import model.IntBox;
import modules.browser.app.event.ShowMultiWindowEvent;
import browser.settings.AppSettings;
import browser.settings.SettingsListener;
import app.tabs.TabHost;
import app.menu.BottomMenuDialog;
import browser.tabs.TabCountListener;
import browser.tabs.TabManager;
import ads.HomeTabAdManager;
import app.ads.LogReporter;
import app.ads.NightModePrefs;
import analytics.report.AdEventSender;
import analytics.report.AppEventSender;
import app.tab.model.TabInfo;
import app.tab.model.TabListener;
import app.tab.model.RepeatClickListener;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import lib.common.base.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

public class HomepageFragment extends BaseMvpFragment<app.tabs.TabManager> implements TabHost {

    /**
     * Both listeners are held in fields so onDestroyView can remove the same instances that
     * initListener registered on the singletons.
     */
    private TabCountListener tabCountListener;
    private SettingsListener settingsListener;

    /**
     * Set only by the close button; once true, loadRightAd returns at once, so the ad stays hidden
     * on later onHiddenChanged calls for the life of this fragment instance.
     */
    public boolean adClosed;

    /**
     * Creates the fragment with an empty argument bundle; no arguments are read here.
     */
    public static HomepageFragment newInstance() {
        final Bundle args = new Bundle();
        final HomepageFragment fragment = new HomepageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public BottomNavigationBar bottomNavigationBar;
    /**
     * Starts true so the first tab selection or switch skips HomeTabAdManager; that first call
     * clears it and every later call is passed on. onTabSelected and onTabSwitched read and clear
     * the same flag.
     */
    public boolean ignoreTabClick = true;
    public ImageView rightAdImage,rightAdCloseImage;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_page_home;
    }

    @Override
    public app.tabs.TabManager createPresenter() {
        return new app.tabs.TabManager();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        bottomNavigationBar = view.findViewById(R.id.bottom_navigation);
        rightAdImage=view.findViewById(R.id.img_right_ad);
        rightAdCloseImage=view.findViewById(R.id.img_right_ad_close);
    }

    @Override
    public void initListener() {
        super.initListener();

        // Sets the icon mode of bar item 1: mode 0 when the posted value equals IntBox.CODE_BASE,
        // mode 1 for any other value; a null box is ignored.
        RxBus.getInstance().subscribe(this,IntBox.class,data -> {
            if (data!=null){
                if (data.getValue()==IntBox.CODE_BASE){
                    bottomNavigationBar.updateIconType(1,0);
                }else {
                    bottomNavigationBar.updateIconType(1,1);
                }
            }
        });



        // Item 3 is the multi-window entry that setupTabs builds from the tab count and the
        // no-history setting, so it is refreshed when either of those changes.
        TabManager.getInstance().addListener(tabCountListener = new TabCountListener() {
            @Override
            public void onCountChanged(int count) {
                bottomNavigationBar.refreshTab(3);
            }
        });

        // Only the no-history change refreshes the bar; the other three callbacks are left empty.
        AppSettings.getInstance().addListener(settingsListener = new SettingsListener() {
            @Override
            public void onNoPicChanged(boolean noPic) { }

            @Override
            public void onFontSizeChanged(int fontSize) { }

            @Override
            public void onUserAgentChanged(int userAgent) { }

            @Override
            public void onNoHistoryChanged(boolean noHistory) {
                bottomNavigationBar.refreshTab(3);
            }
        });


        // Closing hides both the image and its close button and sets adClosed, so later
        // loadRightAd calls do nothing.
        rightAdCloseImage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                AdEventSender.INSTANCE.reportMainAd(AdSendType.CLOSECLICK);
                rightAdCloseImage.setVisibility(View.GONE);
                rightAdImage.setVisibility(View.GONE);
                adClosed=true;
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tabs are built before the ad is loaded; both use the views found in initView.
        setupTabs();
        loadRightAd();
    }
    /**
     * Loads the first operation entry of the configured source into rightAdImage, reports the
     * display, and binds the click to that entry. Nothing happens if the ad was closed or the
     * source is missing; a source whose list is null or empty still has its configured size
     * applied.
     */
    public final void loadRightAd(){
        if (adClosed){
            return;
        }
        AdBean.AdSource source = AdConfigManager.getInstance().getOperationSource("10027operationDR");
        if (source != null) {
            List<AdBean.OperationData> operations = source.getOperationData();
            if (operations != null && operations.size() > 0) {
                AdBean.OperationData operation = operations.get(0);
                if (operation != null) {
                    Glide.with(rightAdImage).load(operation.getImgUrl()).into(rightAdImage);
                    // The show is reported three ways: LogReporter with place 1 and the
                    // interaction id, AppEventSender, and AdEventSender; the click handler below
                    // mirrors this with place 2 and CLICK.
                    LogReporter.reportPlace(1,operation.getInteractId());
                    AppEventSender.INSTANCE.reportXmAdClick("BROWSER-RIGHT-FLOAT-AD",AdSendType.SHOW);
                    rightAdCloseImage.setVisibility(View.VISIBLE);
                    AdEventSender.INSTANCE.reportMainAd(AdSendType.SHOW);
                    rightAdImage.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            LogReporter.reportPlace(2,operation.getInteractId());
                            AppEventSender.INSTANCE.reportXmAdClick("BROWSER-RIGHT-FLOAT-AD",AdSendType.CLICK);
                            AdEventSender.INSTANCE.reportMainAd(AdSendType.CLICK);
                            // After reporting, the entry captured at load time is handed to
                            // OperationHandler to carry out.
                            OperationHandler.getInstance().handleOperation(operation);
                        }
                    });
                }
            }



            //根据配置设置广告组件的宽高
            int width=source.getWidth();
            int height=source.getHeight();
            // Sizes come from config in dp and are applied only when both are nonzero; for example
            // 60 by 80 becomes 180 by 240 px on a density-3 screen. A zero in either keeps the
            // layout's own size.
            if (width!=0&&height!=0){
                RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)rightAdImage.getLayoutParams();
                params.width=SizeUtils.dp2px(width);
                params.height=SizeUtils.dp2px(height);
            }
        }
    }

    /**
     * Builds the fallback bar of four items, indexes 1 to 4. The listener below treats 3 as
     * multi-window and 4 as menu. The icon resource goes in through setIconRes.
     */
    public final void setupTabs() {
        List<TabInfo> list = new ArrayList<>();

        TabInfo homeItem = new TabInfo();
        homeItem.setViewType(1);
        homeItem.setType(1);
        homeItem.setIndex(1);
        homeItem.setIconRes(R.drawable.select_navigation_home);
        homeItem.setTitle("首页");
        list.add(homeItem);

        TabInfo videoItem = new TabInfo();
        videoItem.setViewType(1);
        videoItem.setType(1);
        videoItem.setIndex(2);
        videoItem.setIconRes(R.drawable.select_navigation_video);
        videoItem.setTitle("视频");
        list.add(videoItem);


        TabInfo windowItem = new TabInfo();
        windowItem.setViewType(3);
        windowItem.setType(2);
        windowItem.setIndex(3);
        windowItem.setNumber(TabManager.getInstance().getTabCount());
        windowItem.setIconRes(AppSettings.getInstance().isNoHistory()
                ? R.mipmap.ic_home_navigation_window_no
                : R.mipmap.ic_home_navigation_window);
        windowItem.setTitle("多窗口");
        list.add(windowItem);

        TabInfo menuItem = new TabInfo();
        menuItem.setViewType(1);
        menuItem.setType(2);
        menuItem.setIndex(4);
        menuItem.setIconRes(R.drawable.select_navigation_menu);
        menuItem.setTitle("菜单");
        list.add(menuItem);

        // Config tabs replace the four local items only when there are at least two of them; null,
        // an empty list or a single entry falls back to the local list.
        List<TabBean> tabBeans = SearchConfig.getInstance().getTabs();
        if (tabBeans != null && tabBeans.size() > 1) {
            bottomNavigationBar.setTabs(tabBeans);
        } else {
            bottomNavigationBar.setNavItems(list);
        }
        // The bar reports taps through TabBean callbacks for config tabs and TabInfo callbacks for
        // local items, so each action is handled twice: by id for beans and by index for items.
        bottomNavigationBar.setOnItemClickListener(new TabListener() {
            @Override
            public void onTabSelected(TabBean bean) {
                // Ids 3 and 4 open multi-window and the menu; every tab, these included, then goes
                // through the ad check below.
                if (3==bean.getId()){
                    //多窗口
                    RxBus.getInstance().post(new ShowMultiWindowEvent());
                }else if (4==bean.getId()){
                    //菜单
                    BottomMenuDialog dialog = new BottomMenuDialog(getActivity(), true);
                    dialog.setListener(new BottomMenuDialog.MenuListener() {
                        @Override
                        public void onNightMode() {
                            //切换夜间模式
                            if(NightModePrefs.getInstance().isNightMode()){
                                // The mode is set globally and saved before recreate, so the
                                // rebuilt activity picks up the new theme and the stored flag
                                // matches it.
                                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                                NightModePrefs.getInstance().setNightMode(false);
                                getActivity().recreate();
                            }else{
                                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                                NightModePrefs.getInstance().setNightMode(true);
                                getActivity().recreate();
                            }
                        }

                        @Override
                        public void onRefresh() {

                        }

                        @Override
                        public void onAddBookmark() {

                        }
                    });
                    dialog.show();
                }

                // Runs for every selected tab after the branch above, so the first selection is
                // consumed here and reaches no ad handler.
                if (ignoreTabClick) {
                    ignoreTabClick = false;
                } else {
                    HomeTabAdManager.getInstance().handleTabClick(bean, getActivity());
                }
            }

            @Override
            public void onNavItemSelected(TabInfo info) {
                // Same actions as onTabSelected, keyed by index, with no ad handling.
                if (3==info.getIndex()){
                    //多窗口
                    RxBus.getInstance().post(new ShowMultiWindowEvent());
                }else if (4==info.getIndex()){
                    //菜单
                    BottomMenuDialog dialog = new BottomMenuDialog(getActivity(), true);
                    dialog.setListener(new BottomMenuDialog.MenuListener() {
                        @Override
                        public void onNightMode() {
                            //切换夜间模式
                            if(NightModePrefs.getInstance().isNightMode()){
                                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                                NightModePrefs.getInstance().setNightMode(false);
                                getActivity().recreate();
                            }else{
                                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                                NightModePrefs.getInstance().setNightMode(true);
                                getActivity().recreate();
                            }
                        }

                        @Override
                        public void onRefresh() {

                        }

                        @Override
                        public void onAddBookmark() {

                        }
                    });
                    dialog.show();
                }
            }

            @Override
            public void onTabSwitched(TabBean info, boolean isSingle) {
                // A single tap on id 1 only posts a reselect event; otherwise the presenter swaps
                // in the child fragment for that id and the shared ad flag is applied.
                if (isSingle) {
                    if (info.getId() == 1) {
                        RxBus.getInstance().post(new HomeReselectEvent());
                    }
                } else {
                    if (presenter != null) {
                        presenter.showTab(getChildFragmentManager(), info.getId());
                    }

                    if (ignoreTabClick) {
                        ignoreTabClick = false;
                    } else {
                        HomeTabAdManager.getInstance().handleTabClick(info, getActivity());
                    }
                }
            }

            @Override
            public void onNavItemSwitched(TabInfo info, boolean isSingle) {
                // Mirrors onTabSwitched, keyed by index, but without ad handling.
                if (isSingle) {
                    if (info.getIndex() == 1) {
                        RxBus.getInstance().post(new HomeReselectEvent());
                    }
                } else {
                    if (presenter != null) {
                        presenter.showTab(getChildFragmentManager(), info.getIndex());
                    }
                }
            }
        });

        bottomNavigationBar.setOnRepeatClickListener(new RepeatClickListener() {

        });
        if (presenter != null) {
            // Shows an initial child tab through the presenter before item 1 is marked selected on
            // the bar; the id is passed as written.
            presenter.showTab(getChildFragmentManager(), 7);
        }
        bottomNavigationBar.selectNavItem(1);
    }

    @Override
    public int getContainerId() {
        return R.id.frame_content;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible again the ad is reloaded, a no-op once closed, and the presenter
        // resumes its current tab; hiding does nothing here.
        if (!hidden) {
            loadRightAd();
            if (presenter != null) {
                presenter.resumeCurrentTab();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters the two listeners added in initListener before the base teardown; the
        // settings listener is removed straight from the public listeners list.
        TabManager.getInstance().removeListener(tabCountListener);
        AppSettings.getInstance().listeners.remove(settingsListener);
        super.onDestroyView();
    }
}
