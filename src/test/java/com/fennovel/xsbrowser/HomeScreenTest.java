/*
 * Walks the home screen under Robolectric, reaching it the way the app does: openHome launches the
 * splash, waits for the tab and ad configs, then builds MainActivity from the intent the splash
 * started. Checks read the fragment tree through window (the current browser tab's homepage
 * fragment) and shown (its one visible child). Bottom tabs are tapped by their view tag, and a
 * page's address is read from the last URL its WebView loaded. AdPlacesTest reuses openHome and
 * tap from here.
 */
package com.fennovel.xsbrowser;

import static com.fennovel.xsbrowser.SplashActivityTest.nextStarted;
import static com.fennovel.xsbrowser.SplashActivityTest.texts;
import static com.fennovel.xsbrowser.SplashActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fennovel.xsbrowser.browser.BrowserTabFragment;
import com.fennovel.xsbrowser.browser.homepage.HomepageFragment;
import com.fennovel.xsbrowser.browser.search.SearchActivity;
import com.fennovel.xsbrowser.browser.tabs.downloadtab.DownloadTabFragment;
import com.fennovel.xsbrowser.browser.tabs.hometab.HomeTabFragment;
import com.fennovel.xsbrowser.browser.tabs.hometab.NoNewsHomeTabFragment;
import com.fennovel.xsbrowser.browser.tabs.novel.NovelFragment;
import com.fennovel.xsbrowser.browser.tabs.videoStreaming.VideoListFragment;
import com.fennovel.xsbrowser.browser.tabs.videotab.VideoTabFragment;
import com.fennovel.xsbrowser.browser.tabs.xmtab.XMTabFragment;
import com.fennovel.xsbrowser.browser.web.WebPageFragment;
import com.fennovel.xsbrowser.http.bean.TabBean;
import com.fennovel.xsbrowser.main.MainActivity;
import com.fennovel.xsbrowser.widget.bottombar.BottomNavigationBar;
import com.jalladex.adshell.model.AdBean;
import com.muniu.potatobrowser.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ads.AdCallbackManager;
import app.api.ServerAddress;
import app.exit.dialog.ExitDialog;
import app.menu.BottomMenuDialog;
import app.search2.SearchConfig;
import browser.settings.AppSettings;
import browser.tabs.TabManager;
import h.n.a.manager.AdConfigManager;
import lib.common.base.utils.RxBus;
import modules.browser.app.event.HomeReselectEvent;

/** J4 the home screen: its window, bottom bar, content tabs, menu, exit, and the app's open and search requests. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    static String page() {
        return ServerAddress.of("http://site.example/site/page");
    }

    /** From the launcher past the splash (agreement and permission already given) to the home screen. */
    static MainActivity openHome(Intent launch) throws Exception {
        SplashActivityTest.skipAgreementAndPermission();
        SplashActivityTest.launch(launch);
        // The tabs and the news ad place must be in before home opens, since without that place
        // the home tab is built as NoNewsHomeTabFragment (see below).
        waitFor(() -> SearchConfig.getInstance().getTabs() != null && AdConfigManager.getInstance().hasAdPlace("10027newsU3"));
        Intent[] home = new Intent[1];
        // The array keeps the intent once found, so a later poll does not take a second intent
        // from the queue.
        waitFor(() -> home[0] != null || (home[0] = nextStarted()) != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static BrowserTabFragment window(MainActivity main) {
        // The current tab is the open window, and its homepage fragment holds either the home page
        // or a web page.
        return main.tabController.getCurrentTab().getHomepageFragment();
    }

    static HomepageFragment homepage(MainActivity main) {
        return (HomepageFragment) shown(window(main));
    }

    /** The one child fragment that shows (added and not hidden). */
    static Fragment shown(Fragment parent) {
        Fragment out = null;
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                // Fails as soon as a second visible child turns up, which catches a fragment left
                // unhidden after a switch; if every child is hidden the result is null.
                assertNull("one child shows", out);
                out = f;
            }
        }
        return out;
    }

    static void tap(BottomNavigationBar bar, int id) {
        // Bottom tabs carry their id as the view tag, as the tests use them: 1 home, 2 video, 4
        // menu, 5 download, 8 the XM tab.
        bar.findViewWithTag(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String loadedUrl(View view) {
        // Returns the first URL found, searching depth first, or null if no WebView has loaded
        // one.
        if (view instanceof WebView) return shadowOf((WebView) view).getLastLoadedUrl();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String url = loadedUrl(((ViewGroup) view).getChildAt(i));
                if (url != null) return url;
            }
        }
        return null;
    }

    @Test
    public void homeShowsTheServerTabsEachWithItsContentTheMenuAndExit() throws Exception {
        MainActivity main = openHome(new Intent());
        BottomNavigationBar bar = main.findViewById(R.id.bottom_navigation);
        // The labels come in bar order, as the server's tab list gives them.
        assertEquals("[首页] [视频] [1] [窗口] [菜单] [互动] [下载] ", texts(bar));
        HomepageFragment home = homepage(main);
        assertTrue(shown(home) instanceof HomeTabFragment);
        int[] ids = {2, 8, 5, 1};
        Class<?>[] types = {VideoTabFragment.class, XMTabFragment.class, DownloadTabFragment.class, HomeTabFragment.class};
        for (int i = 0; i < ids.length; i++) {
            tap(bar, ids[i]);
            assertEquals(types[i], shown(home).getClass());
        }
        // Tag 4 is the menu: it opens a dialog rather than switching fragments.
        tap(bar, 4);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof BottomMenuDialog && menu.isShowing());
        menu.dismiss();
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialog && exit.isShowing());
        // In the exit dialog, the cancel button finishes the activity, as the assertion expects.
        exit.findViewById(R.id.bt_cancel).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void tabTypesMapToTheirFragmentsAndAnUnknownOneShowsNothingNew() throws Exception {
        HomepageFragment home = homepage(openHome(new Intent()));
        FragmentManager fm = home.getChildFragmentManager();
        int[] types = {6, 7, 2, 5, 8, 1};
        Class<?>[] fragments = {VideoListFragment.class, NovelFragment.class, VideoTabFragment.class,
                DownloadTabFragment.class, XMTabFragment.class, HomeTabFragment.class};
        for (int i = 0; i < types.length; i++) {
            // Types are shown through the presenter directly, so types 6 and 7 are checked without
            // a bar tap.
            home.presenter.showTab(fm, types[i]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(fragments[i], shown(home).getClass());
        }
        // An unknown type must fall back to the home fragment without adding one, hence the
        // fragment count is compared.
        int added = fm.getFragments().size();
        home.presenter.showTab(fm, -1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeTabFragment.class, shown(home).getClass());
        assertEquals(added, fm.getFragments().size());
        // Without the news ad place the home tab is created as the no-news variant; the place is
        // put back afterwards, because the map belongs to the shared manager.
        AdBean.AdPlace news = AdConfigManager.getInstance().adPlaceMap.remove("10027newsU3");
        assertTrue(home.presenter.createFragment(fm, 1) instanceof NoNewsHomeTabFragment);
        AdConfigManager.getInstance().adPlaceMap.put("10027newsU3", news);
    }

    @Test
    public void theBarPassesOverANullTabAndOnlyTheHomeTabsOwnNewsIconJoinsItsAlternateIcon() throws Exception {
        MainActivity main = openHome(new Intent());
        TabBean home = SearchConfig.getInstance().getTabs().get(0), video = SearchConfig.getInstance().getTabs().get(1);
        // Rebuilds the video tab, passing the checked icon's address a second time; the wait below
        // relies on that shared address.
        TabBean videoWithNews = new TabBean(video.getIconChecked(), video.getIconNoChecked(), video.getTitle(), video.getTitleChecked(),
                video.getTitleNoChecked(), video.getUrl(), video.getUrlType(), video.getIconChecked(), 1, 0, "0", null);
        // A separate bar is attached, so that setTabs can be given a list that holds a null.
        BottomNavigationBar bar = new BottomNavigationBar(main);
        ((ViewGroup) main.getWindow().getDecorView()).addView(bar);
        // The server's list may hold a null, which the bar passes over.
        bar.setTabs(java.util.Arrays.asList(home, null, videoWithNews));
        ImageView videoIcon = bar.findViewWithTag(2).findViewById(R.id.img_icon);
        // The news icon shares its address with the checked icon, so both have arrived together.
        waitFor(() -> bar.defaultIconDrawable != null && videoIcon.getDrawable() instanceof StateListDrawable
                && ((StateListDrawable) videoIcon.getDrawable()).getStateCount() == 2);
        // The alternate set holds a single state, the home tab's unchecked icon; the video tab's
        // news icon did not join it.
        assertEquals("only the home tab's unchecked icon", 1, bar.alternateIconDrawable.getStateCount());
        tap(bar, 2);
        assertTrue(bar.findViewWithTag(2).isSelected());
    }

    @Test
    public void onlyARepeatedTapOnHomePostsReselect() throws Exception {
        MainActivity main = openHome(new Intent());
        BottomNavigationBar bar = main.findViewById(R.id.bottom_navigation);
        HomepageFragment home = homepage(main);
        List<Object> reselected = new ArrayList<>();
        // The list itself is the subscription key, and it is unregistered at the end so later
        // posts do not reach it.
        RxBus.getInstance().subscribe(reselected, HomeReselectEvent.class, reselected::add);
        tap(bar, 2);
        // A second tap on the video tab posts nothing.
        tap(bar, 2);
        assertEquals(VideoTabFragment.class, shown(home).getClass());
        assertEquals(0, reselected.size());
        // Returning to home from another tab is not a reselect; only the next tap, with home
        // already shown, posts the event.
        tap(bar, 1);
        assertEquals(0, reselected.size());
        tap(bar, 1);
        assertEquals(HomeTabFragment.class, shown(home).getClass());
        assertEquals(1, reselected.size());
        RxBus.getInstance().unregister(reselected);
    }

    @Test
    public void theListenerSearchesOpensInTheWindowAndGoesBackHome() throws Exception {
        MainActivity main = openHome(new Intent());
        // Listener counts taken before any page opens, to check that closing the page unregisters
        // the page's own listeners.
        int settingsListeners = AppSettings.getInstance().listeners.size(), countListeners = TabManager.getInstance().listeners.size();
        // A report carrying a word starts the search screen with that word as its extra.
        AdCallbackManager.getInstance().notifyReport("hint", "cat");
        Intent search = nextStarted();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("cat", search.getStringExtra("word"));
        // An event carrying a URL opens it in the current window as a web page fragment.
        AdCallbackManager.getInstance().notifyEvent(page(), 0);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = shown(window(main));
        assertTrue(page instanceof WebPageFragment);
        assertEquals(page(), loadedUrl(page.getView()));
        AdCallbackManager.getInstance().notifyClosed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(window(main)) instanceof HomepageFragment);
        // The closed page's listeners have gone with it.
        assertEquals(settingsListeners, AppSettings.getInstance().listeners.size());
        assertEquals(countListeners, TabManager.getInstance().listeners.size());
        // A second page, this time closed with back instead of notifyClosed.
        AdCallbackManager.getInstance().notifyEvent(page() + "?b", 0);
        shadowOf(Looper.getMainLooper()).idle();
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("back from a page goes home, not to the exit dialog", shown(window(main)) instanceof HomepageFragment);
        assertFalse(main.isFinishing());
    }

    @Test
    public void aLinkTheSplashWasOpenedWithOpensInTheWindow() throws Exception {
        // The splash is launched with a VIEW intent for the page, and the link carries through to
        // home and opens in its window.
        MainActivity main = openHome(new Intent(Intent.ACTION_VIEW, Uri.parse(page())));
        Fragment page = shown(window(main));
        assertTrue(page instanceof WebPageFragment);
        assertEquals(page(), loadedUrl(page.getView()));
    }
}
