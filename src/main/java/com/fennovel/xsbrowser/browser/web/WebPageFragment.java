/*
 * Hosts one web page in an AgentWeb-based fragment and connects it to the browser's bottom
 * navigation bar, search bar, app settings, tab count and ad-block reporting. The target URL
 * travels from newInstance through the fragment arguments into the url field in onCreate, and
 * getInitialUrl returns it. bindViews finds the views, and onActivityCreated then builds the
 * navigation items, the image long-press menu, the JavaScript bridge and the web settings.
 * Listeners registered with the AppSettings and TabManager singletons in initListeners are removed
 * in onDestroyView. initWebSettings has to capture the WebView's default user agent before
 * applyUserAgentSetting can fall back to it.
 */
package com.fennovel.xsbrowser.browser.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.view.listener.OnDownloadClickListener;

import com.gyf.immersionbar.ImmersionBar;
import com.fennovel.xsbrowser.http.bean.TabBean;
import com.fennovel.xsbrowser.widget.bottombar.BottomNavigationBar;
import com.fennovel.xsbrowser.widget.night.NightChangeView;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebListenerManager;
import com.just.agentweb.WebViewClient;
import com.muniu.potatobrowser.R;
import com.dorromex.baselib.base.web.BaseAgentWebViewFragment;
import com.dorromex.baselib.base.web.BrowserWebView;

import lib.common.base.utils.RxBus;
import yz.app.log.YzLogger;
import ads.AdCallbackManager;
import browser.settings.AppSettings;
import browser.settings.SettingsListener;
import browser.adblock.AdBlockManager;
import browser.adblock.AdBlockReporter;
import app.download2.DownloadHelper;
import app.download2.DownloadStartListener;
import browser.history.HistoryManager;
import app.menu.BottomMenuDialog;
import browser.tabs.TabCountListener;
import browser.tabs.TabManager;
import modules.browser.app.event.ShowMultiWindowEvent;
import app.tab.model.TabInfo;
import app.tab.model.TabListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 网页浏览 Fragment。
 *
 */
public class WebPageFragment extends BaseAgentWebViewFragment {

    //网页容器
    public FrameLayout webContainer;
    //底部Tab
    public BottomNavigationBar bottomBar;
    //搜索栏
    public RelativeLayout searchBar;
    //搜索关键字
    public TextView searchText;
    //WebView
    public BrowserWebView webView;
    //传递进来的 url 参数
    public String url;

    //UA默认
    public String userAgent;
    //下载回调
    public DownloadStartListener downloadListener;
    //是否需要清除历史
    public boolean needClearHistory;
    /**
     * Held so that onDestroyView can unregister the exact instance that initListeners added to
     * AppSettings.
     */
    private SettingsListener settingsListener;
    /**
     * Held so that onDestroyView can unregister the exact instance that initListeners added to
     * TabManager.
     */
    private TabCountListener tabCountListener;

    /**
     * The URL is stored in the arguments Bundle under "arg_url" rather than in a field, so it
     * survives when the system recreates the fragment, and onCreate reads it back. The URL is
     * logged before it is stored.
     */
    public static WebPageFragment newInstance(String url) {
        YzLogger.INSTANCE.info("搜索最终显示的链接", url);
        Bundle args = new Bundle();
        args.putString("arg_url", url);
        WebPageFragment fragment = new WebPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The layout must contain frame_web, bottom_navigation_web, rel_search and tv_search, because
     * bindViews looks up each of these ids.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_page_web;
    }

    /**
     * Returns the frame assigned in bindViews, so bindViews has to run before anything asks for
     * the container.
     */
    @NonNull
    @Override
    public ViewGroup getWebContainer() {
        return webContainer;
    }

    @Nullable
    @Override
    public IAgentWebSettings createAgentWebSettings() {
        // bindAgentWebSupport is overridden with an empty body, and setDownloader swaps in the
        // fragment's own download listener.
        return new AbsAgentWebSettings() {
            @Override
            public void bindAgentWebSupport(AgentWeb agentWeb) {

            }

            @Override
            public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
                // The parameter named downloadListener shadows the field, so WebPageFragment.this
                // is needed to pass the DownloadStartListener built in onCreate and not the
                // listener the caller supplied.
                return super.setDownloader(webView, WebPageFragment.this.downloadListener);
            }
        };
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The anonymous listener is assigned to a field inside the call, so the same reference can
        // later be removed.
        AppSettings.getInstance().addListener(settingsListener = new SettingsListener() {
            @Override
            public void onNoPicChanged(boolean noPic) {
                // Image blocking is switched on the live WebView settings without a reload, unlike
                // the user agent and font size changes below.
                agentWeb.getAgentWebSettings().getWebSettings().setBlockNetworkImage(noPic);
            }

            @Override
            public void onUserAgentChanged(int userAgent) {
                // A new user agent only goes out with later requests, so the page is reloaded to
                // fetch it again under the new agent.
                applyUserAgentSetting();
                reloadWebPage();
            }

            @Override
            public void onFontSizeChanged(int fontSize) {
                // Text zoom is applied first and then the page is reloaded, so the new size shows
                // on the current page.
                applyTextZoomSetting();
                reloadWebPage();
            }

            @Override
            public void onNoHistoryChanged(boolean noHistory) {
                // Same values as the window item built in initBottomNavigation (index 4, type 2,
                // view type 3), so updateNavItem targets that item. Its number carries the current
                // tab count.
                TabInfo window = new TabInfo();
                window.setIndex(4);
                window.setType(2);
                window.setViewType(3);
                window.setNumber(TabManager.getInstance().getTabCount());
                window.setIconRes(R.drawable.selecrt_web_navigation_window);
                // Passes only a description of the item; updateNavItem matches it against the item
                // already in the bar.
                bottomBar.updateNavItem(window);
            }
        });

        // Rebuilds the window item each time the tab count changes. For example, opening a third
        // tab calls this with 3, and the window icon's number becomes 3.
        TabManager.getInstance().addListener(tabCountListener = new TabCountListener() {
            @Override
            public void onCountChanged(int count) {
                TabInfo window = new TabInfo();
                window.setIndex(4);
                window.setType(2);
                window.setViewType(3);
                window.setNumber(count);
                window.setIconRes(R.drawable.selecrt_web_navigation_window);
                bottomBar.updateNavItem(window);
            }
        });

        // Tapping the search bar only sends a report with two empty strings to AdCallbackManager.
        // No navigation or search starts here.
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdCallbackManager.getInstance().notifyReport("","");
            }
        });
    }

    /**
     * The getView check lets this run from onHiddenChanged without touching a fragment that has no
     * view. The status bar is made transparent with dark icons and text.
     */
    public final void setImmersionBar() {
        if (getView() == null) return;
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.transparent)
                .statusBarAlpha(0f)
                .init();
    }

    @Nullable
    @Override
    public WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // loadUrl2 sets needClearHistory. Clearing at the start of the new load drops the
                // earlier entries, so Back cannot return past the page that loadUrl2 opened. The
                // flag is reset so that only this one page start clears history.
                if (needClearHistory) {
                    agentWeb.getWebCreator().getWebView().clearHistory();
                    needClearHistory = false;
                }
                if (agentWeb != null) {
                    if (agentWeb.getWebCreator() != null) {
                        if (agentWeb.getWebCreator().getWebView() != null) {
                            // Mirrors the forward item from initBottomNavigation (index 2, type 2,
                            // height 1). updateNavItem then refreshes that item's enabled state,
                            // which is recomputed on every page start.
                            TabInfo forward = new TabInfo();
                            forward.setIndex(2);
                            forward.setType(2);
                            forward.setViewType(1);
                            // The forward button's enabled state is recomputed from canGoForward
                            // at each page start. For example, after going back once it becomes
                            // true, and after a fresh navigation it becomes false.
                            forward.setVisible(agentWeb.getWebCreator().getWebView().canGoForward());
                            forward.setIconRes(R.drawable.selecrt_web_navigation_foward);
                            bottomBar.updateNavItem(forward);
                        }
                    }
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                // Only delegates; nothing page-specific happens when a load finishes.
                super.onPageFinished(webView, url);
            }
        };
    }

    @Nullable
    @Override
    public WebChromeClient createWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // The ad-block script is built for the current URL and injected on every progress
                // update while blocking is enabled. A single load can therefore run it several
                // times as progress rises, which also covers elements added later in the load.
                if (AppSettings.getInstance().isAdBlockEnabled()) {
                    String js = AdBlockManager.getInstance().buildInjectScript(webView.getUrl());
                    agentWeb.getJsAccessEntrace().callJs(js);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (view != null) {
                    // Each received title records a history entry with the page URL and shows the
                    // title in the search bar. A null view or null title skips both steps.
                    if (title != null) {
                        //保存历史记录
                        HistoryManager.getInstance().addHistory(title, view.getUrl());
                        searchText.setText(title);
                    }
                }
            }
        };
    }

    @Override
    public void onDestroyView() {
        // The singletons outlive this page, so its listeners leave with its view.
        AppSettings.getInstance().listeners.remove(settingsListener);
        // The tab listener is removed through removeListener, while the settings listener is taken
        // straight out of the singleton's listeners collection. Both removals happen before
        // super.onDestroyView runs.
        TabManager.getInstance().removeListener(tabCountListener);
        super.onDestroyView();
    }

    @Override
    public void bindViews(View root) {
        super.bindViews(root);
        webContainer = root.findViewById(R.id.frame_web);
        bottomBar = root.findViewById(R.id.bottom_navigation_web);
        searchBar = root.findViewById(R.id.rel_search);
        searchText = root.findViewById(R.id.tv_search);
        // Puts the search bar in the selected state, so any state-based background or colour in
        // its drawables shows the selected variant.
        searchBar.setSelected(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化下载监听
        downloadListener = new DownloadStartListener();
        if (getArguments() != null) {
            // If there are no arguments, url stays null, and getInitialUrl returns null.
            url = getArguments().getString("arg_url");
        }
    }

    @Nullable
    @Override
    public WebView createWebView() {
        // The BrowserWebView is also kept in a field, because the long-press handler needs its hit
        // test and its getClickX and getClickY.
        webView = new BrowserWebView(getActivity());
        // The drawing cache enabled here is released by onDestroyDrawingCache.
        webView.setDrawingCacheEnabled(true);
        return webView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // agentWeb is used without a null check from here on, so it must already exist when this
        // method runs. The navigation items have to be built before any listener calls
        // updateNavItem on them.
        super.onActivityCreated(savedInstanceState);
        setImmersionBar();
        initBottomNavigation();

        // Sets the starting no-image state from settings. onNoPicChanged handles later changes.
        agentWeb.getAgentWebSettings().getWebSettings().setBlockNetworkImage(AppSettings.getInstance().isNoPic());
        agentWeb.getWebCreator().getWebView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (webView != null) {
                    WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                    // Only a press on an image, or on an image inside a link, opens the menu. Any
                    // other hit type falls through and returns false, so the WebView's default
                    // long-press handling goes ahead.
                    int hitType = hitTestResult.getType();
                    if (WebView.HitTestResult.IMAGE_TYPE == hitType || WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE == hitType) {
                        PopupWindow popupWindow = new PopupWindow(getActivity());
                        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.base_lib_pop_webview_long_click_menu, null);
                        TextView tv_save_pic = contentView.findViewById(R.id.tv_save_pic);
                        TextView tv_ad_mark = contentView.findViewById(R.id.tv_ad_mark);
                        TextView tv_check_pic = contentView.findViewById(R.id.tv_check_pic);
                        tv_save_pic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The image URL is read again from the hit test when the item is
                                // clicked. The file is named with the current millisecond time
                                // plus ".jpg", so two saves never share a name unless they happen
                                // in the same millisecond.
                                DownloadHelper.getInstance().startDownload(webView.getHitTestResult().getExtra(), null, null, System.currentTimeMillis() + ".jpg");
                                popupWindow.dismiss();
                            }
                        });
                        tv_ad_mark.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The injected script looks first for the first link whose
                                // unescaped href equals the image URL, with or without a trailing
                                // slash, and then for a matching img. From that element it climbs
                                // through parents that have fewer than four child elements and
                                // adopts any that has an id or class. It builds a trimmed "#id" or
                                // ".class" selector, hides the element and reports the page, host,
                                // image and selector to AdBlockApi. If nothing matches, it reports
                                // the page and image with nulls and false. Each value inserted
                                // into the script passes through escapeJsString.
                                webView.loadUrl("javascript:url=unescape('" + escapeJsString(webView.getHitTestResult().getExtra()) + "');" +
                                        "var ls=document.getElementsByTagName(\"a\");" +
                                        "var el=null;for(var i=0,l=ls.length;i<l;i++){el=ls[i];if(unescape(el.href)==url||unescape(el.href)==(url+\"/\")){break}else{el=null}}" +
                                        "if(!el){ls=document.getElementsByTagName(\"img\");el=null;for(var i=0,l=ls.length;i<l;i++){el=ls[i];if(unescape(el.src)==url||unescape(el.src)==(url+\"/\")){break}else{el=null}}}" +
                                        "if(el){" +
                                        "var el2=el;while(true){el2=el2.parentNode;if(!el2||el2.childElementCount>=4){break}if(el2.id||el2.className){el=el2}}" +
                                        "el2=el;var elk=(el2.id?\"#\"+el2.id.replace(/^\\s+|\\s+$/gm,\"\"):\".\"+el2.className.replace(/^\\s+|\\s+$/gm,\"\"));" +
                                        "el2.style.display=\"none\";var ht=location.host;var url=location.href;" +
                                        "window.AdBlockApi.record(url,ht,'" + escapeJsString(webView.getHitTestResult().getExtra()) + "',elk,el2.style.display==\"none\")}else{window.AdBlockApi.record('" +
                                        escapeJsString(webView.getUrl()) + "',null,'" + escapeJsString(webView.getHitTestResult().getExtra()) + "',null,false)};");
                                popupWindow.dismiss();
                            }
                        });
                        tv_check_pic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // ImagePreview is a shared instance, so the context, image and
                                // listener are set again before each start.
                                ImagePreview imagePreview = ImagePreview.getInstance();
                                imagePreview.setContext(getActivity());
                                imagePreview.setImage(webView.getHitTestResult().getExtra());
                                imagePreview.setDownloadClickListener(new OnDownloadClickListener() {
                                    @Override
                                    public void onClick(Activity activity, View view, int pos) {
                                        // The preview's download button saves the image the same
                                        // way as the save item, using DownloadHelper with a
                                        // timestamp-based .jpg name.
                                        DownloadHelper.getInstance().startDownload(webView.getHitTestResult().getExtra(), null, null, System.currentTimeMillis() + ".jpg");
                                    }

                                    @Override
                                    public boolean isInterceptDownload() {
                                        // Returns true alongside the click handler above, which
                                        // starts the DownloadHelper download itself.
                                        return true;
                                    }
                                });
                                imagePreview.start();
                                popupWindow.dismiss();
                            }
                        });
                        popupWindow.setContentView(contentView);
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The empty ColorDrawable background, together with setOutsideTouchable,
                        // lets a touch outside the popup dismiss it.
                        popupWindow.setBackgroundDrawable(new ColorDrawable());
                        // The popup appears at the touch coordinates that BrowserWebView recorded,
                        // with NO_GRAVITY so that the x and y values are used as plain offsets.
                        popupWindow.showAtLocation(webView, Gravity.NO_GRAVITY,
                                (int) webView.getClickX(), (int) webView.getClickY());
                        // Returning true consumes the long press, so the WebView's own handling
                        // does not also run.
                        return true;
                    }
                }
                return false;
            }
        });
        addJsInterface();
        initWebSettings();
    }

    /**
     * Bottom Navigation Tabs
     */
    public final void initBottomNavigation() {
        // Five items get indexes 1 to 5, and every one has type 2. Only the window item uses view
        // type 3 and carries a number, which starts at the current tab count. The listeners and
        // onPageStarted later rebuild items with the same index, type and view type to update
        // them.
        List<TabInfo> items = new ArrayList<>();
        TabInfo back = new TabInfo();
        back.setIndex(1);
        back.setType(2);
        back.setViewType(1);
        back.setIconRes(R.drawable.selecrt_web_navigation_back);
        items.add(back);
        TabInfo forward = new TabInfo();
        forward.setIndex(2);
        forward.setType(2);
        forward.setViewType(1);
        forward.setIconRes(R.drawable.selecrt_web_navigation_foward);
        items.add(forward);
        TabInfo home = new TabInfo();
        home.setIndex(3);
        home.setType(2);
        home.setViewType(1);
        home.setIconRes(R.drawable.selecrt_web_navigation_home);
        items.add(home);
        TabInfo window = new TabInfo();
        window.setIndex(4);
        window.setType(2);
        window.setViewType(3);
        window.setNumber(TabManager.getInstance().getTabCount());
        window.setIconRes(R.drawable.selecrt_web_navigation_window);
        items.add(window);
        TabInfo menu = new TabInfo();
        menu.setIndex(5);
        menu.setType(2);
        menu.setViewType(1);
        menu.setIconRes(R.drawable.selecrt_web_navigation_menu);
        items.add(menu);
        // The items are set before the click listener, and both callbacks below dispatch on the
        // same numbers 1 to 5.
        bottomBar.setNavItems(items);
        bottomBar.setOnItemClickListener(new TabListener() {
            @Override
            public void onTabSelected(TabBean item) {
                if (item != null) {
                    switch (item.getId()) {
                        case 1:
                            //后退
                            if (agentWeb != null) {
                                // If back() reports false, nothing was handled, and notifyClosed
                                // is sent instead. Pressing back on the first page therefore
                                // leaves the web page, just as Home does.
                                if (agentWeb.back()) {
                                } else {
                                    AdCallbackManager.getInstance().notifyClosed();
                                }
                            }
                            break;
                        case 2:
                            //前进
                            if (agentWeb != null) {
                                if (agentWeb.getWebCreator() != null) {
                                    if (agentWeb.getWebCreator().getWebView() != null) {
                                        // Going forward is skipped when there is no forward entry,
                                        // so a tap on the disabled button does nothing.
                                        if (agentWeb.getWebCreator().getWebView().canGoForward()) {
                                            agentWeb.getWebCreator().getWebView().goForward();
                                        }
                                    }
                                }
                            }
                            break;
                        case 3:
                            //首页
                            AdCallbackManager.getInstance().notifyClosed();
                            break;
                        case 4:
                            //多窗管理
                            RxBus.getInstance().post(new ShowMultiWindowEvent());
                            break;
                        case 5:
                            //菜单
                            BottomMenuDialog dialog = new BottomMenuDialog(getActivity(), false);
                            dialog.setListener(new BottomMenuDialog.MenuListener() {
                                @Override
                                public void onAddBookmark() {
                                    if (agentWeb != null) {
                                        if (agentWeb.getWebCreator() != null) {
                                            if (agentWeb.getWebCreator().getWebView() != null) {
                                                // The title and URL are read from the live WebView
                                                // when the bookmark is added, so they match the page
                                                // on screen at that moment.
                                                String title = agentWeb.getWebCreator().getWebView().getTitle();
                                                String url = agentWeb.getWebCreator().getWebView().getUrl();
                                                //添加书签
                                                HistoryManager.getInstance().addBookmark(title, url);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onRefresh() {
                                    reloadWebPage();
                                }

                                @Override
                                public void onNightMode() {
                                    new NightChangeView(getActivity()).show(getActivity());
                                }
                            });
                            dialog.show();
                            break;
                    }
                }
            }

            @Override
            public void onNavItemSelected(TabInfo menu) {
                // Handles the same navigation as onTabSelected, keyed on TabInfo.getIndex instead
                // of an id. Index 1 is back, 2 forward, 3 home, 4 windows and 5 the menu.
                if (menu != null) {
                    switch (menu.getIndex()) {
                        case 1:
                            //后退
                            if (agentWeb != null) {
                                if (agentWeb.back()) {
                                } else {
                                    AdCallbackManager.getInstance().notifyClosed();
                                }
                            }
                            break;
                        case 2:
                            //前进
                            if (agentWeb != null) {
                                if (agentWeb.getWebCreator() != null) {
                                    if (agentWeb.getWebCreator().getWebView() != null) {
                                        if (agentWeb.getWebCreator().getWebView().canGoForward()) {
                                            agentWeb.getWebCreator().getWebView().goForward();
                                        }
                                    }
                                }
                            }
                            break;
                        case 3:
                            //首页
                            AdCallbackManager.getInstance().notifyClosed();
                            break;
                        case 4:
                            //多窗管理
                            RxBus.getInstance().post(new ShowMultiWindowEvent());
                            break;
                        case 5:
                            //菜单
                            BottomMenuDialog dialog = new BottomMenuDialog(getActivity(), false);
                            dialog.setListener(new BottomMenuDialog.MenuListener() {
                                @Override
                                public void onAddBookmark() {
                                    if (agentWeb != null) {
                                        if (agentWeb.getWebCreator() != null) {
                                            if (agentWeb.getWebCreator().getWebView() != null) {
                                                String title = agentWeb.getWebCreator().getWebView().getTitle();
                                                String url = agentWeb.getWebCreator().getWebView().getUrl();
                                                //添加书签
                                                HistoryManager.getInstance().addBookmark(title, url);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onRefresh() {
                                    reloadWebPage();
                                }

                                @Override
                                public void onNightMode() {
                                    new NightChangeView(getActivity()).show(getActivity());
                                }
                            });
                            dialog.show();
                            break;
                    }
                }
            }

            // Switching events are accepted but ignored, so only selections trigger actions.
            @Override
            public void onTabSwitched(TabBean movedItem, boolean scrolled) {
            }

            @Override
            public void onNavItemSwitched(TabInfo menu, boolean recreated) {

            }
        });
    }

    public final void initWebSettings() {
        // Returns before anything is read when agentWeb is missing, so userAgent stays null, and
        // applyUserAgentSetting then changes nothing unless settings supply an agent.
        if (agentWeb == null) return;
        userAgent = agentWeb.getAgentWebSettings().getWebSettings().getUserAgentString();
        // The default agent string is stored once. If it contains this exact token, the product
        // name in that token is replaced with the app's own name before the string is used as the
        // fallback.
        if (userAgent.contains(" UCBrowser/11.6.4.950 ")) {
            userAgent = userAgent.replace("UCBrowser", "XsBrowser");
        }
        applyUserAgentSetting();
        applyTextZoomSetting();
        // Wide viewport together with overview mode shows pages at full width, and the two zoom
        // flags allow pinch zoom with built-in controls.
        agentWeb.getAgentWebSettings().getWebSettings().setUseWideViewPort(true);
        agentWeb.getAgentWebSettings().getWebSettings().setLoadWithOverviewMode(true);
        agentWeb.getAgentWebSettings().getWebSettings().setSupportZoom(true);
        agentWeb.getAgentWebSettings().getWebSettings().setBuiltInZoomControls(true);
    }

    public final void addJsInterface() {
        // Registers the AdBlockReporter object under its interface name, so scripts on the page
        // can call it. This has to happen before pages try to report blocked items.
        agentWeb.getJsInterfaceHolder().addJavaObject(AdBlockReporter.INTERFACE_NAME, new AdBlockReporter());
    }

    public final void applyTextZoomSetting() {
        // The font size setting is passed straight to setTextZoom, which takes a percentage. A
        // setting of 120 draws text at 120%, and 100 keeps the normal size.
        int fontSize = AppSettings.getInstance().getFontSize();
        agentWeb.getAgentWebSettings().getWebSettings().setTextZoom(fontSize);
    }

    public void onDestroyDrawingCache() {
        // Each link in the chain is checked, so calling this after the web view is gone does
        // nothing.
        if (agentWeb != null && agentWeb.getWebCreator() != null && agentWeb.getWebCreator().getWebView() != null) {
            agentWeb.getWebCreator().getWebView().destroyDrawingCache();
        }
    }

    @Override
    public void onPause() {
        // Only delegates to the base fragment; no web view pausing is added here.
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Does nothing if agentWeb or its URL loader is missing, so the settings listeners can call it
     * at any time.
     */
    public final void reloadWebPage() {
        if (agentWeb != null) {
            if (agentWeb.getUrlLoader() != null) {
                agentWeb.getUrlLoader().reload();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Status bar styling is re-applied each time the fragment is shown again. Hiding it
        // changes nothing.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setImmersionBar();
        }
    }

    @Nullable
    @Override
    public String getInitialUrl() {
        // Returns the URL read from the arguments in onCreate, or null if none was given.
        return url;
    }

    public void loadUrl2(String url) {
        if (agentWeb != null) {
            // The current load is stopped before the new URL is loaded. needClearHistory is then
            // set, so the next onPageStarted wipes the back stack. If agentWeb is null, nothing
            // loads and the flag stays unchanged.
            agentWeb.getWebCreator().getWebView().stopLoading();
            agentWeb.getUrlLoader().loadUrl(url);
            needClearHistory = true;
        }
    }

    public boolean goBack() {
        if (agentWeb != null) {
            // Returns whether AgentWeb handled the back press, and false if there is no agentWeb
            // at all.
            return agentWeb.back();
        }
        return false;
    }

    public String getWebTitle() {
        // Returns an empty string when any part of the web view chain is missing; otherwise it
        // returns whatever getTitle reports.
        if (agentWeb != null && agentWeb.getWebCreator() != null && agentWeb.getWebCreator().getWebView() != null) {
            return agentWeb.getWebCreator().getWebView().getTitle();
        }
        return "";
    }

    private static String escapeJsString(String value) {
        // String.valueOf turns a null input into the text "null", so a missing hit-test URL comes
        // out as that word and does not throw.
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '.' || c == '/' || c == ':' || c == '-' || c == '_') {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }

    public final void applyUserAgentSetting() {
        // A non-empty agent from settings wins. Otherwise the default captured in initWebSettings
        // is used. If both are empty, the WebView keeps the agent it already has.
        String ua = AppSettings.getInstance().getUserAgent();
        if (!TextUtils.isEmpty(ua)) {
            agentWeb.getAgentWebSettings().getWebSettings().setUserAgentString(
                    ua
            );
        } else if (!TextUtils.isEmpty(userAgent)) {
            agentWeb.getAgentWebSettings().getWebSettings().setUserAgentString(
                    userAgent
            );
        }

    }


}
