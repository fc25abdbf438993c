/*
 * Covers the browser menu dialog and what its items reach: bookmarks, the settings screen's font
 * size and user agent, and the night, no-image and no-history modes. Before each test the
 * AppSettings and BrowserDatabase singletons are cleared. After each test AppCompatDelegate's
 * process-wide night mode is reset so it cannot leak into later tests. open loads a page through
 * AdCallbackManager, menu opens the dialog from whichever bottom bar is visible, follow builds the
 * activity the next started intent names, and choose taps a row in the latest dialog's list.
 * Unlike HomeTabTest.webView, find skips views that are not shown.
 */
package com.fennovel.xsbrowser;

import static com.fennovel.xsbrowser.SplashActivityTest.nextStarted;
import static com.fennovel.xsbrowser.SplashActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorromex.baselib.widget.dialog.checkbox.CheckBoxDialogAdapter;
import com.fennovel.xsbrowser.database.BrowserDatabase;
import com.fennovel.xsbrowser.main.MainActivity;
import com.muniu.potatobrowser.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ads.AdCallbackManager;
import app.ads.NightModePrefs;
import app.client.core.PrefsHelper;
import app.search2.SearchConfig;
import browser.settings.AppSettings;
import lib.common.base.utils.RxBus;
import lib.sdk.base.ui.setting.item.CheckBoxItem;

/** J10 the menu and its bookmarks and settings screens, J23 the night, no-image and no-history modes. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Before
    public void freshState() throws Exception {
        SplashActivityTest.skipAgreementAndPermission();
        AppSettings.instance = null;
        // The database instance field is private, so it is cleared by reflection to start each
        // test on a new instance.
        Field db = BrowserDatabase.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
    }

    @After
    public void dayMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    static MainActivity home() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets work posted during setup finish before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the address as the app's links and searches do; returns the page's web view. */
    static WebView open(Activity activity, String url) {
        // After the event is handled, the first visible WebView must have last loaded exactly this
        // URL, so the returned view is the page just opened.
        AdCallbackManager.getInstance().notifyEvent(url, 0);
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = find(activity.getWindow().getDecorView(), WebView.class);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        return web;
    }

    static <T extends View> T find(View view, Class<T> type) {
        // isShown needs the view and all its ancestors visible, so views on hidden pages or tabs
        // are passed over.
        if (type.isInstance(view) && view.isShown()) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The menu of the shown screen: the home's bar item 菜单, or the web page's last bar item. */
    static Dialog menu(Activity activity) {
        // The page's bar wins when it is visible, and its last child is tapped. Otherwise every
        // home bar child whose texts contain "菜单" is clicked. The latest dialog must then be
        // showing.
        View web = activity.findViewById(R.id.bottom_navigation_web);
        if (web != null && web.isShown()) {
            ViewGroup bar = (ViewGroup) web;
            bar.getChildAt(bar.getChildCount() - 1).performClick();
        } else {
            ViewGroup bar = activity.findViewById(R.id.bottom_navigation);
            for (int i = 0; i < bar.getChildCount(); i++) {
                if (texts(bar.getChildAt(i)).contains("菜单")) bar.getChildAt(i).performClick();
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    static <T extends Activity> T follow(Class<T> type) {
        // Idling first puts starts posted to the main looper into the queue. The activity is built
        // from the same intent, so its extras reach it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps a row of the single-choice list the settings screen shows. */
    static void choose(String text) {
        // Idling first lets the dialog's list lay out its rows. Each row is cast to TextView, and
        // every row whose text matches is clicked; the second idle applies the choice.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().equals(text)) list.getChildAt(i).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aBookmarkedPageShowsInTheBookmarksOpensFromThereAndCanBeDeleted() {
        MainActivity main = home();
        WebView web = open(main, "https://page.example/a");
        // Page a is bookmarked while shown. Opening b first shows that tapping the single bookmark
        // row loads a again in the same web view and finishes the bookmarks screen.
        menu(main).findViewById(R.id.linear_menu_add_bookmark).performClick();
        assertEquals("添加收藏成功", ShadowToast.getTextOfLatestToast());
        open(main, "https://page.example/b");
        menu(main).findViewById(R.id.linear_menu_bookmark).performClick();
        com.fennovel.xsbrowser.browser.bookmark.BookmarkActivity bookmarks = follow(com.fennovel.xsbrowser.browser.bookmark.BookmarkActivity.class);
        RecyclerView list = bookmarks.findViewById(R.id.recycler_bookmark);
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bookmarks.isFinishing());
        assertEquals("https://page.example/a", shadowOf(web).getLastLoadedUrl());

        // Separate BookmarkActivity instances are built: after a delete empties the adapter, a
        // further instance that also lists nothing shows the delete was stored.
        bookmarks = Robolectric.buildActivity(com.fennovel.xsbrowser.browser.bookmark.BookmarkActivity.class).setup().get();
        list = bookmarks.findViewById(R.id.recycler_bookmark);
        list.getChildAt(0).findViewById(R.id.imgDetele).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getItemCount());
        bookmarks = Robolectric.buildActivity(com.fennovel.xsbrowser.browser.bookmark.BookmarkActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) bookmarks.findViewById(R.id.recycler_bookmark)).getAdapter().getItemCount());
    }

    @Test
    public void fontSizeAndUserAgentChosenInTheSettingsReachTheOpenPage() {
        MainActivity main = home();
        WebView web = open(main, "https://page.example/a");
        List<Integer> posted = new ArrayList<>();
        // Every CheckBoxItem posted on RxBus has its mode recorded, to count what the settings
        // broadcast.
        RxBus.getInstance().register(this, CheckBoxItem.class, item -> posted.add(item.getMode()));
        menu(main).findViewById(R.id.linear_menu_setting).performClick();
        com.fennovel.xsbrowser.browser.setting.SettingActivity settings = follow(com.fennovel.xsbrowser.browser.setting.SettingActivity.class);
        // The reload count is taken as a baseline here, so the later check counts only reloads the
        // two choices cause.
        int reloads = shadowOf(web).getReloadInvocations();
        settings.findViewById(R.id.tv_setting_font_size).performClick();
        choose("大");
        assertEquals(140, web.getSettings().getTextZoom());
        // Choosing "大" sets text zoom 140 and posts one item with mode 4.
        assertEquals(Arrays.asList(4), posted);
        assertTrue(texts(settings.getWindow().getDecorView()).contains("字体大小：大"));
        settings.findViewById(R.id.tv_setting_ua).performClick();
        choose("电脑");
        assertTrue(web.getSettings().getUserAgentString().contains("X11"));
        // After "电脑" the agent string contains "X11", the two choices together add two reloads,
        // and the agent choice posts no CheckBoxItem.
        assertEquals(reloads + 2, shadowOf(web).getReloadInvocations());
        assertEquals(Arrays.asList(4), posted);
        // Unregistering keeps later posts from reaching this test's list.
        RxBus.getInstance().unregister(this);
    }

    /** Night configuration, and the theme's background dark. */
    static boolean night(Activity activity) {
        TypedValue background = new TypedValue();
        // The theme's colorBackground counts as dark below 0.5 luminance, as for black at 0.0
        // against white at 1.0. The assert makes the configuration's night bit agree with it.
        activity.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        boolean dark = Color.luminance(background.data) < 0.5f;
        assertEquals(dark, (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);
        return dark;
    }

    /** How light the background of the screen around the view is: the home, its home tab, the web page. */
    static float shade(Activity activity, int id) {
        // The background belongs to the parent of the view with id and must be a ColorDrawable.
        View screen = (View) activity.findViewById(id).getParent();
        return Color.luminance(((ColorDrawable) screen.getBackground()).getColor());
    }

    @Test
    public void nightModeTurnsTheScreensDarkAndBack() {
        MainActivity main = home();
        menu(main).findViewById(R.id.linear_menu_night_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NightModePrefs.getInstance().isNightMode());
        // After each toggle a new MainActivity is built, and its theme, home bar, header and page
        // bar must all be dark, or later all light.
        MainActivity dark = home();
        assertTrue(night(dark));
        assertTrue(shade(dark, R.id.bottom_navigation) < 0.5f && shade(dark, R.id.rel_header) < 0.5f);
        open(dark, "https://page.example/a");
        assertTrue(shade(dark, R.id.bottom_navigation_web) < 0.5f);
        menu(dark).findViewById(R.id.linear_menu_night_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(NightModePrefs.getInstance().isNightMode());
        MainActivity day = home();
        assertFalse(night(day));
        assertTrue(shade(day, R.id.bottom_navigation) > 0.5f && shade(day, R.id.rel_header) > 0.5f);
        open(day, "https://page.example/a");
        assertTrue(shade(day, R.id.bottom_navigation_web) > 0.5f);
    }

    @Test
    public void afterANightSwitchNoHistoryAndEachSettingWorkWithoutACrash() throws Exception {
        // The server's bar, whose windows item a settings change redraws.
        SearchConfig.getInstance().loadConfig();
        // The wait needs more than one search tab loaded. The test passes if switching to night,
        // turning on no-history and changing each setting, followed by idling the posted redraws,
        // throws nothing.
        SplashActivityTest.waitFor(() -> SearchConfig.getInstance().getTabs() != null && SearchConfig.getInstance().getTabs().size() > 1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        open(controller.get(), "https://page.example/a");
        menu(controller.get()).findViewById(R.id.linear_menu_night_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The controller's activity is read again after the switch, and it is the one night()
        // checks.
        MainActivity dark = controller.get();
        assertTrue(night(dark));
        menu(dark).findViewById(R.id.linear_menu_no_history).performClick();
        assertTrue(AppSettings.getInstance().isNoHistory());
        AppSettings.getInstance().setNoHistory(false);
        AppSettings.getInstance().setNoPic(true);
        AppSettings.getInstance().setAdBlockEnabled(false);
        AppSettings.getInstance().setFontSizeLevel(AppSettings.FONT_SIZE_L);
        AppSettings.getInstance().setUserAgentType(AppSettings.USER_AGENT_PC);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noHistoryKeepsSearchesAndPagesOutOfTheHistory() {
        MainActivity main = home();
        Dialog dialog = menu(main);
        dialog.findViewById(R.id.linear_menu_no_history).performClick();
        // Tapping no-history leaves the dialog open.
        assertTrue(dialog.isShowing());
        SearchConfig.getInstance().search("https://page.example/a");
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = find(main.getWindow().getDecorView(), WebView.class);
        // A title is fed to the page's chrome client along with the search. With the mode on,
        // neither the search history nor the page history queried with "%" gets a row.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Page A");
        assertTrue(BrowserDatabase.getInstance().searchHistoryDao().getAll().isEmpty());
        assertTrue(BrowserDatabase.getInstance().webHistoryDao().queryByKeyword("%").isEmpty());

        dialog = menu(main);
        dialog.findViewById(R.id.linear_menu_no_history).performClick();
        SearchConfig.getInstance().search("https://page.example/b");
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Page B");
        // With the mode off, only page b adds one row to each history; the web view found for page
        // a is reused.
        assertEquals(1, BrowserDatabase.getInstance().searchHistoryDao().getAll().size());
        assertEquals(1, BrowserDatabase.getInstance().webHistoryDao().queryByKeyword("%").size());
    }

    @Test
    public void noImageStopsImagesInTheWebPage() {
        MainActivity main = home();
        WebView web = open(main, "https://page.example/a");
        // Each no-image tap flips the page's blockNetworkImage setting, off to on and back.
        assertFalse(web.getSettings().getBlockNetworkImage());
        menu(main).findViewById(R.id.linear_menu_no_pic).performClick();
        assertTrue(web.getSettings().getBlockNetworkImage());
        menu(main).findViewById(R.id.linear_menu_no_pic).performClick();
        assertFalse(web.getSettings().getBlockNetworkImage());
    }

    @Test
    public void aRecycledRowDoesNotReportItsOldPositionAndAStoredLevelOutOfRangeReadsAsNormalSize() {
        CheckBoxDialogAdapter adapter = new CheckBoxDialogAdapter();
        List<CheckBoxItem> picked = new ArrayList<>();
        adapter.setSelectListener(picked::add);
        adapter.setData(Arrays.asList(new CheckBoxItem("a", 1, false), new CheckBoxItem("b", 2, true)));
        RecyclerView parent = new RecyclerView(Robolectric.buildActivity(Activity.class).setup().get());
        parent.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        CheckBoxDialogAdapter.CheckBoxViewHolder row = adapter.onCreateViewHolder(parent, 0);
        // One holder is bound to row 0 and then to the selected row 1. Binding alone must not call
        // the listener, and selectedPosition stays -1.
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertTrue(picked.isEmpty());
        assertEquals(-1, adapter.selectedPosition);

        // A stored font size level of 7 reads back as a size of 100.
        PrefsHelper.putInt("sp_key_font_size", 7);
        assertEquals(100, AppSettings.getInstance().getFontSize());
    }
}
