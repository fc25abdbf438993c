/*
 * Robolectric tests that drive MainActivity's windows switcher only through taps on the bottom
 * bars and on the switcher's cards and buttons, then check the switcher's cards, the tab
 * controller's windows and the window-count badges. Every tap is followed by idle(), which runs
 * the main looper's posted and delayed work before anything is asserted. launchWithTwoPages builds
 * the shared start state of two windows, and tapWindows reopens the switcher whenever a test needs
 * it again. Cards are read straight from the stack view's holder list, so a card's position is its
 * index in that list.
 */
package com.fennovel.xsbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovel.xsbrowser.browser.BrowserTabFragment;
import com.fennovel.xsbrowser.browser.browsertab.TabSwitchLayout;
import com.fennovel.xsbrowser.main.MainActivity;
import com.fennovel.xsbrowser.widget.overview.views.OverviewStackView;
import com.muniu.potatobrowser.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ads.AdCallbackManager;
import app.overview.adapter.OverviewHolder;

/** J9 the windows switcher: cards of the open windows, switch, close one, close all, add. */
@RunWith(RobolectricTestRunner.class)
public class WindowsSwitcherTest {

    /**
     * Loopback addresses whose text the first test looks for among the cards' texts.
     */
    static final String PAGE_A = "http://127.0.0.1/page-a";
    static final String PAGE_B = "http://127.0.0.1/page-b";

    /**
     * Runs the main looper two seconds ahead, so posted work and delayed steps after a click
     * finish before the next check.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The windows item of the current window's bottom bar: the web page's, else the home's. */
    static TabSwitchLayout tapWindows(MainActivity activity) {
        // The bar is searched inside the current window's own view and not activity-wide, because
        // each window fragment has its own bars.
        View window = activity.tabController.getCurrentTab().getHomepageFragment().getView();
        View webBar = window.findViewById(R.id.bottom_navigation_web);
        // The web bar can be present but hidden while the window shows its home page, so it is
        // used only when isShown(); otherwise the home bar is used. The windows item is tagged 4
        // on the web bar and 3 on the home bar.
        if (webBar != null && webBar.isShown()) {
            webBar.findViewWithTag(4).performClick();
        } else {
            window.findViewById(R.id.bottom_navigation).findViewWithTag(3).performClick();
        }
        idle();
        // The switcher is looked up on the activity only after idle(), once the click has had time
        // to show it.
        return activity.findViewById(R.id.tab_switch_layout);
    }

    /**
     * Reads the card holder at the given position directly from the stack view; this depends on
     * stackView being an OverviewStackView.
     */
    static OverviewHolder card(TabSwitchLayout switcher, int position) {
        return ((OverviewStackView) switcher.overview.stackView).holders.get(position);
    }

    static int cards(TabSwitchLayout switcher) {
        return ((OverviewStackView) switcher.overview.stackView).holders.size();
    }

    static BrowserTabFragment window(MainActivity activity, int index) {
        return activity.tabController.getTabs().get(index).getHomepageFragment();
    }

    /**
     * Starts with PAGE_A in the "url" extra, then uses the switcher's add button to open a second
     * window. The checks that follow expect two windows, one showing PAGE_A and one showing
     * PAGE_B.
     */
    static MainActivity launchWithTwoPages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("url", PAGE_A)).setup().get();
        idle();
        tapWindows(activity).addButton.performClick();
        idle();
        AdCallbackManager.getInstance().notifyEvent(PAGE_B, 0);
        idle();
        return activity;
    }

    @Test
    public void twoWindowsShowAsCardsThatSwitchCloseAndClearAll() {
        MainActivity activity = launchWithTwoPages();
        TabSwitchLayout switcher = tapWindows(activity);
        assertEquals(View.VISIBLE, switcher.getVisibility());
        // Exactly two cards are expected, one for each window, and each card must show a bitmap
        // screenshot.
        assertEquals(2, cards(switcher));
        String texts = SplashActivityTest.texts(switcher);
        assertTrue(texts, texts.contains(PAGE_A) && texts.contains(PAGE_B));
        for (int i = 0; i < 2; i++) {
            ImageView shot = card(switcher, i).view.findViewById(R.id.iv_screenshot);
            assertTrue(shot.getDrawable() instanceof BitmapDrawable);
        }

        // Tapping card 0 closes the switcher and makes window 0 current; the other window stays
        // hidden rather than being removed.
        card(switcher, 0).view.performClick();
        idle();
        assertEquals(View.GONE, switcher.getVisibility());
        assertEquals(0, activity.tabController.getCurrentIndex());
        assertFalse(window(activity, 0).isHidden());
        assertTrue(window(activity, 1).isHidden());

        switcher = tapWindows(activity);
        // Closing card 1 must remove both the card and the window, and the web bar's badge must
        // then read "1".
        card(switcher, 1).view.findViewById(R.id.btn_close).performClick();
        idle();
        assertEquals(1, cards(switcher));
        assertEquals(1, activity.tabController.getTabs().size());
        switcher.backButton.performClick();
        View bar = window(activity, 0).getView().findViewById(R.id.bottom_navigation_web);
        assertEquals("1", ((TextView) bar.findViewById(R.id.tv_window_num)).getText().toString());

        BrowserTabFragment first = window(activity, 0);
        // "Close all" still leaves one window, but a different fragment on its home page, so
        // clearing replaces the windows rather than leaving none.
        tapWindows(activity).removeButton.performClick();
        idle();
        assertEquals(View.GONE, switcher.getVisibility());
        assertEquals(1, activity.tabController.getTabs().size());
        assertNotSame(first, window(activity, 0));
        assertTrue(activity.tabController.isCurrentHomepage());
    }

    /** A card's close button takes its own window, also after the cards behind moved up. */
    @Test
    public void closedCardsTakeTheirOwnWindowsAndTheLastLeavesANewHome() {
        // After card 0 closes, the second window moves to index 0 and the card behind moves to
        // position 0. Pressing position 0 again must therefore close that window.
        MainActivity activity = launchWithTwoPages();
        BrowserTabFragment second = window(activity, 1);
        TabSwitchLayout switcher = tapWindows(activity);
        card(switcher, 0).view.findViewById(R.id.btn_close).performClick();
        idle();
        assertEquals(1, activity.tabController.getTabs().size());
        assertSame(second, window(activity, 0));
        card(switcher, 0).view.findViewById(R.id.btn_close).performClick();
        idle();
        assertEquals(View.GONE, switcher.getVisibility());
        assertEquals(1, activity.tabController.getTabs().size());
        assertNotSame(second, window(activity, 0));
        assertTrue(activity.tabController.isCurrentHomepage());
    }

    /**
     * Reads the window-count badge from the home bar (bottom_navigation) of the window at the
     * given index.
     */
    static String badge(MainActivity activity, int index) {
        View bar = window(activity, index).getView().findViewById(R.id.bottom_navigation);
        return ((TextView) bar.findViewById(R.id.tv_window_num)).getText().toString();
    }

    /** The local bar (the server sends no tabs): its windows item counts the windows. */
    @Test
    public void theLocalBarsWindowsItemFollowsTheWindowCount() {
        // Launches without a "url" extra, so the windows start on the home page and the badges are
        // read from the home bar. After one window is added, both windows must show "2".
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals("1", badge(activity, 0));
        tapWindows(activity).addButton.performClick();
        idle();
        assertEquals("2", badge(activity, 0));
        assertEquals("2", badge(activity, 1));
        card(tapWindows(activity), 1).view.findViewById(R.id.btn_close).performClick();
        idle();
        assertEquals("1", badge(activity, 0));
    }
}
