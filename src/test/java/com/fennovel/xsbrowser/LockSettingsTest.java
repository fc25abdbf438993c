/*
 * Checks the lock settings: a gesture or number password taken twice, short or mismatched entries
 * refused, the settings screen unlocked by the right password, and all locks cleared. Each outcome
 * is checked on a newly launched splash by which lock container it shows. PasswordStore.instance
 * is set to null before each test and before each simulated start, so no instance from an earlier
 * test or step carries over. draw hands a pattern straight to finishPattern and then advances the
 * main looper 300 ms; type enters digits one at a time.
 */
package com.fennovel.xsbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fennovel.xsbrowser.browser.lock.GestureSettingActivity;
import com.fennovel.xsbrowser.browser.lock.LockSettingActivity;
import com.fennovel.xsbrowser.browser.lock.NumberSettingActivity;
import com.fennovel.xsbrowser.main.MainActivity;
import com.fennovel.xsbrowser.widget.lock.gesture.GestureLockLayout;
import com.fennovel.xsbrowser.widget.lock.number.NumberLockLayout;
import com.muniu.potatobrowser.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.lock.PasswordStore;

/** J13: the lock settings, from the download tab's lock icon to the lock the splash asks for. */
@RunWith(RobolectricTestRunner.class)
public class LockSettingsTest {

    @Before
    public void freshStore() {
        PasswordStore.instance = null;
    }

    /** The splash as the next start shows it, reading what the settings stored. */
    static SplashActivity nextStart() {
        // The reset comes before the splash is built, so the splash does not use the store
        // instance the settings screens held.
        PasswordStore.instance = null;
        SplashActivityTest.skipAgreementAndPermission();
        return SplashActivityTest.launch(new Intent()).get();
    }

    static void draw(GestureLockLayout lock, Integer... dots) {
        lock.finishPattern(Arrays.asList(dots));
        // Advancing 300 ms runs the work posted after a pattern, such as the new tip or finishing,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    static void type(NumberLockLayout lock, int... digits) {
        for (int digit : digits) lock.inputDigit(digit);
    }

    static LockSettingActivity openSettings() {
        return Robolectric.buildActivity(LockSettingActivity.class).setup().get();
    }

    @Test
    public void aGestureSetFromTheDownloadTabIsAskedAtTheNextStartAndCleared() throws Exception {
        DownloadsTest.grantStorage();
        MainActivity home = DownloadsTest.openHome();
        // The lock icon is tapped from the "下载" tab. With no password yet, the settings list must
        // show at once.
        DownloadsTest.click(home, "下载");
        home.findViewById(R.id.img_password).performClick();
        LockSettingActivity settings = DownloadsTest.open(LockSettingActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.linear_setting).getVisibility());
        settings.findViewById(R.id.rel_lock_gesture).performClick();
        GestureSettingActivity gesture = DownloadsTest.open(GestureSettingActivity.class);
        GestureLockLayout pad = gesture.findViewById(R.id.locked_view_setting);
        // The first pattern 0,4,8,5 sets the tip to "再次绘制密码"; drawing the same pattern again
        // finishes the screen, which stores the gesture.
        draw(pad, 0, 4, 8, 5);
        assertEquals("再次绘制密码", ((TextView) gesture.findViewById(R.id.tv_tips_setting)).getText().toString());
        draw(pad, 0, 4, 8, 5);
        assertTrue(gesture.isFinishing());
        SplashActivity splash = nextStart();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rel_locked_view_container).getVisibility());

        // With a gesture stored, the settings open with the list hidden until the same pattern is
        // drawn on gesture_lock.
        settings = openSettings();
        assertEquals(View.GONE, settings.findViewById(R.id.linear_setting).getVisibility());
        draw(settings.findViewById(R.id.gesture_lock), 0, 4, 8, 5);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.linear_setting).getVisibility());
        // Cancelling clears every password, so the next splash shows neither the gesture container
        // nor the number container.
        settings.findViewById(R.id.rel_lock_cancel).performClick();
        assertEquals("已清除所有密码", ShadowToast.getTextOfLatestToast());
        splash = nextStart();
        assertEquals(View.GONE, splash.findViewById(R.id.rel_locked_view_container).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.rel_number_locked_container).getVisibility());
    }

    @Test
    public void aMismatchedOrShortGestureIsRefusedAndNothingStored() {
        GestureSettingActivity gesture = Robolectric.buildActivity(GestureSettingActivity.class).setup().get();
        GestureLockLayout pad = gesture.findViewById(R.id.locked_view_setting);
        TextView tips = gesture.findViewById(R.id.tv_tips_setting);
        // Two dots are refused with the minimum-length tip. The two three-dot patterns then differ
        // and get the mismatch tip, the screen stays open, and the next start is unlocked.
        draw(pad, 0, 4);
        assertEquals("密码至少需要3位以上", tips.getText().toString());
        draw(pad, 0, 4, 8);
        draw(pad, 2, 4, 6);
        assertEquals("两次绘制密码需要保持一致", tips.getText().toString());
        assertFalse(gesture.isFinishing());
        assertFalse(nextStartIsLocked());
    }

    @Test
    public void aNumberIsTakenTwiceAndAMismatchIsRefused() {
        NumberSettingActivity number = Robolectric.buildActivity(NumberSettingActivity.class).setup().get();
        NumberLockLayout pad = number.findViewById(R.id.number_lock);
        type(pad, 1, 2, 3, 4);
        assertEquals("再次输入密码", ShadowToast.getTextOfLatestToast());
        // A different second entry raises the mismatch toast but keeps the first entry, since
        // typing 1,2,3,4 once more completes the setting.
        type(pad, 4, 3, 2, 1);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(number.isFinishing());
        assertFalse(nextStartIsLocked());
        type(pad, 1, 2, 3, 4);
        assertTrue(number.isFinishing());
        assertEquals(View.VISIBLE, nextStart().findViewById(R.id.rel_number_locked_container).getVisibility());
    }

    @Test
    public void theSettingsStayLockedUntilTheRightPasswordAndOfferTheOtherLock() {
        // Both passwords are stored in List.toString form, "[0, 4, 8]" and "[1, 2, 3, 4]". Wrong
        // entries show "密码错误" and keep the list hidden, and switching to the number pad lets the
        // right digits reveal it.
        PasswordStore.getInstance().setGesturePassword(Arrays.asList(0, 4, 8).toString());
        PasswordStore.getInstance().setNumberPassword(Arrays.asList(1, 2, 3, 4).toString());
        LockSettingActivity settings = openSettings();
        draw(settings.findViewById(R.id.gesture_lock), 0, 1, 2);
        assertEquals("密码错误", ((TextView) settings.findViewById(R.id.tv_tips_locked)).getText().toString());
        assertEquals(View.GONE, settings.findViewById(R.id.linear_setting).getVisibility());
        settings.findViewById(R.id.tv_use_number_password).performClick();
        NumberLockLayout pad = settings.findViewById(R.id.number_lock_splash);
        type(pad, 4, 3, 2, 1);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, settings.findViewById(R.id.linear_setting).getVisibility());
        type(pad, 1, 2, 3, 4);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.linear_setting).getVisibility());
    }

    static boolean nextStartIsLocked() {
        // Each call launches a new splash with a reset store; the start counts as locked if either
        // container is visible.
        SplashActivity splash = nextStart();
        return splash.findViewById(R.id.rel_locked_view_container).getVisibility() == View.VISIBLE
                || splash.findViewById(R.id.rel_number_locked_container).getVisibility() == View.VISIBLE;
    }
}
