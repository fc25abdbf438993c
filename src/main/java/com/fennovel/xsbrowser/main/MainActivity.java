package com.fennovel.xsbrowser.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorromex.baselib.nightmode.BaseNightModeActivity;
import com.fennovel.xsbrowser.browser.BrowserTabFragment;
import com.fennovel.xsbrowser.browser.browsertab.TabSwitchLayout;
import com.fennovel.xsbrowser.browser.search.SearchActivity;
import com.muniu.potatobrowser.R;

import ads.AdCallbackManager;
import app.exit.dialog.ExitDialog;
import browser.tabs.TabController;
import browser.tabs.TabStateListener;
import app.update.UpdateChecker;
import lib.common.base.utils.RxBus;
import modules.browser.app.event.ShowMultiWindowEvent;

/**
 * The home screen, where the splash ends. It holds the browser windows (TabController), each a
 * BrowserTabFragment in R.id.frame_main, and takes the app's open and search requests
 * (AdCallbackManager). Back asks through the exit dialog.
 */
@Route(path = "/browser/homepage")
public class MainActivity extends BaseNightModeActivity implements TabStateListener, AdCallbackManager.AdListener {

    public TabController tabController;
    public TabSwitchLayout tabSwitchLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The windows are not restored (a night-mode recreate starts them afresh), so the saved
        // fragments are not brought back either.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        AdCallbackManager.getInstance().setListener(this);
        tabController = new TabController(this);
        tabController.addHomeTab(false);
        UpdateChecker.checkUpdateSilently(this, 0);
        tabSwitchLayout = findViewById(R.id.tab_switch_layout);
        tabSwitchLayout.setTabSwitchLayoutListener(windowsListener);
        RxBus.getInstance().subscribe(this, ShowMultiWindowEvent.class, event -> showWindows());
    }

    /**
     * The windows button of either bar: the current window's snapshot and title are taken, then
     * the switcher shows every window as a card.
     */
    public final void showWindows() {
        tabController.updateCurrentTabSnapshot();
        tabSwitchLayout.setVisibility(View.VISIBLE);
        tabSwitchLayout.showTabs(tabController.getTabs(), tabController.getCurrentIndex());
    }

    public final TabSwitchLayout.TabSwitchListener windowsListener = new TabSwitchLayout.TabSwitchListener() {
        @Override
        public void onTabSelected(int position) {
            tabController.switchToTab(position);
        }

        @Override
        public void onTabExit(int position) {
        }

        @Override
        public void onTabRemoved(int position) {
            tabController.removeTab(position);
        }

        /** Remove-all, or the last card closed: a new home window is left. */
        @Override
        public void onRemoveClick() {
            tabController.clearTabs();
        }

        @Override
        public void onBackClick() {
            tabSwitchLayout.setVisibility(View.GONE);
        }

        @Override
        public void onAddClick() {
            tabSwitchLayout.setVisibility(View.GONE);
            tabController.addHomeTab(true);
        }
    };

    /**
     * The extras are handled once the first window has been created and has its home page.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * A deep-link "url" opens in the current window; push data goes to TabController.
     */
    public final void handleIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            intent.removeExtra("url");
            tabController.openPage(url, "");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("android.nfc.extra.DATA"))) {
            tabController.handleNotification(intent, getSupportFragmentManager().beginTransaction());
        }
    }

    @Override
    protected void onDestroy() {
        RxBus.getInstance().unregister(this);
        if (AdCallbackManager.getInstance().listener == this) {
            AdCallbackManager.getInstance().clearListener();
        }
        super.onDestroy();
    }

    /**
     * A window showing a web page goes back in the page, and from its first page to its home; on
     * the home, the exit dialog asks, and its exit button closes the app.
     */
    @Override
    public void onBackPressed() {
        if (!tabController.isCurrentHomepage()) {
            // Back in the page first; from its first page, to the window's home.
            if (!tabController.getCurrentTab().getHomepageFragment().presenter.webPageFragment.goBack()) {
                tabController.refreshCurrentTab();
            }
            return;
        }
        ExitDialog dialog = new ExitDialog(this);
        dialog.setListener(this::finish);
        dialog.show();
    }

    @Override
    public void onTabAdded(BrowserTabFragment fragment, boolean bNewTab) {
        getSupportFragmentManager().beginTransaction().add(R.id.frame_main, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onTabSelected(BrowserTabFragment fragment) {
        getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
    }

    @Override
    public void onTabHidden(BrowserTabFragment fragment) {
        getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
    }

    @Override
    public void onTabDestroyed(BrowserTabFragment fragment) {
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    /**
     * notifyClosed: the current window goes back to its home page.
     */
    @Override
    public void onAdClosed() {
        tabController.refreshCurrentTab();
    }

    /**
     * notifyReport(hint, word): opens the search page over the home.
     */
    @Override
    public void onAdReport(String hint, String word) {
        SearchActivity.start(this, hint, word);
    }

    /**
     * notifyEvent(url, code): opens the address in the current window's web page.
     */
    @Override
    public void onAdEvent(String url, int code) {
        tabController.openPageAt(url, code);
    }
}
