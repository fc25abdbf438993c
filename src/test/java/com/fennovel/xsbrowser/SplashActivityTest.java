/*
 * Robolectric tests that take SplashActivity through each way it can start. These cover the
 * agreement dialog (declined, its links, accepted), the storage permission, the user report and
 * config fetched from the local StandInServer, the splash ad, the gesture and number locks, and a
 * launch into a task that is already running. Each test launches the activity with setup(), acts
 * on the dialog or views it finds, and then checks visibility, stored preference flags, whether
 * the activity is finishing, or the next started intent. State shared between tests lives in
 * SPUtils preferences and the PasswordStore singleton, so lock tests write their passwords before
 * launching. The static helpers waitFor, nextStarted and texts are also used by WebPageTest.
 */
package com.fennovel.xsbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.fennovel.xsbrowser.widget.lock.gesture.GestureLockLayout;
import com.fennovel.xsbrowser.widget.lock.number.NumberLockLayout;
import com.muniu.potatobrowser.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.agreement.UserAgreementDialog;
import app.client.core.PrefsHelper;
import app.lock.PasswordStore;
import app.report.UserReporter;
import h.n.a.manager.AdConfigManager;
import stubs.StandInServer;

/** J1 agreement, J2 app lock, J3 the splash's way to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void freshStore() {
        // Clearing the static instance means the next getInstance() call cannot hand back a store
        // that still holds an earlier test's gesture or number password.
        PasswordStore.instance = null;
    }

    /**
     * Polls up to 200 times. Each round advances the paused main looper by 100 ms of fake time and
     * sleeps 10 ms of real time so work on other threads can progress. That allows about 20 s of
     * looper time and 2 s of wall time before the final assert fails.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** The next activity started, past the system's permission screen. */
    static Intent nextStarted() {
        Intent intent;
        // Intents without a component, such as an implicit one the permission request starts, are
        // popped and skipped. The loop ends on the first explicit intent, or on null once the
        // queue is empty.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    static ActivityController<SplashActivity> launch(Intent intent) {
        // setup() runs create, start, post-create, resume and visible, so the returned activity
        // has already shown whatever dialog or lock it starts with.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    static void grantStorage(SplashActivity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("storage permission asked", request);
        // The result answers exactly two permissions, each with PERMISSION_GRANTED, so the request
        // is expected to have asked for two.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    }

    static void skipAgreementAndPermission() {
        // False in both keys is the state the accept test reads back after accepting and granting.
        // Launches then skip the dialog and the permission request.
        SPUtils.getInstance().put("sp_key_agreement", false);
        SPUtils.getInstance().put("sp_key_permission", false);
    }

    @Test
    public void declineClosesTheApp() {
        SplashActivity activity = launch(new Intent()).get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog view with id n must finish the activity when clicked.
        dialog.findViewById(R.id.n).performClick();
        assertTrue(activity.isFinishing());
        // With a default of true, this passes when the key was never written or was stored true;
        // either way the agreement is not recorded as accepted.
        assertTrue(SPUtils.getInstance().getBoolean("sp_key_agreement", true));
    }

    @Test
    public void agreementLinksOpenTheH5Page() {
        SplashActivity activity = launch(new Intent()).get();
        // The message view is taken from the dialog the launch showed, before a second dialog is
        // built below.
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.o);
        // A text without the titles shows as it is.
        UserAgreementDialog plain = new UserAgreementDialog(activity, "欢迎使用", "浏览器");
        plain.show();
        assertEquals("欢迎使用", ((TextView) plain.findViewById(R.id.o)).getText().toString());
        plain.dismiss();
        // Clickable spans are read from the launch dialog's message. Two are expected, and the
        // second one must open the privacy address.
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.getText().length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(message);
        // Idling runs anything the click posted to the main thread before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent h5 = nextStarted();
        assertEquals("com.dorromex.baselib.base.web.H5Activity", h5.getComponent().getClassName());
        assertEquals("http://www.agreement.example/privacy/app", h5.getStringExtra("url"));
    }

    @Test
    public void acceptGoesThroughPermissionReportConfigAndAdToHome() throws Exception {
        // This deep link has to survive agreement, permission, report, config and ad, and arrive
        // unchanged as the url extra of MainActivity.
        Intent deepLink = new Intent(Intent.ACTION_VIEW, Uri.parse("yxapp://open.app.example?a=1&b=2"));
        SplashActivity activity = launch(deepLink).get();
        // The click on view b is the accept step; afterwards the agreement key reads false.
        ShadowDialog.getLatestDialog().findViewById(R.id.b).performClick();
        assertFalse(SPUtils.getInstance().getBoolean("sp_key_agreement", true));
        grantStorage(activity);
        assertFalse("permission asked once", SPUtils.getInstance().getBoolean("sp_key_permission", true));
        // The splash has sent its user report once the server has a POST on this path.
        waitFor(() -> !StandInServer.posted("/common/v1/report/user").isEmpty());
        // Sent once a registration id is in; sent again here, its plain text stays out of the log.
        Field regIdFound = UserReporter.class.getDeclaredField("regIdFound");
        regIdFound.setAccessible(true);
        // The field is static, hence the null target. Setting it to false lets report() run again
        // inside this test.
        regIdFound.set(null, false);
        UserReporter.report();
        // Every log line under the tag report_user is checked, and none may carry the quoted key
        // reg_id.
        assertTrue(ShadowLog.getLogsForTag("report_user").stream().noneMatch(log -> log.msg.contains("\"reg_id\"")));
        // The fetched config stores a search URL. A loopback prefix shows the value came from the
        // test server.
        waitFor(() -> PrefsHelper.getString("sp_key_search_url", "").startsWith("http://127.0.0.1"));
        Intent home = null;
        // Up to 100 rounds of 100 ms looper time give the remaining splash steps time to run.
        // nextStarted stays null until MainActivity is started.
        for (int i = 0; i < 100 && home == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            home = nextStarted();
        }
        assertNotNull("home opened", home);
        assertEquals("com.fennovel.xsbrowser.main.MainActivity", home.getComponent().getClassName());
        assertEquals("yxapp://open.app.example?a=1&b=2", home.getStringExtra("url"));
        // The splash finishes itself once it has handed over to the home screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void splashAdShowsInItsFrame() throws Exception {
        skipAgreementAndPermission();
        // The ad config loads in the background. Waiting for a non-empty splash list ensures the
        // launch below has an ad to place.
        waitFor(() -> AdConfigManager.getInstance().getSplashConfigs() != null
                && !AdConfigManager.getInstance().getSplashConfigs().isEmpty());
        SplashActivity activity = launch(new Intent()).get();
        ViewGroup frame = activity.findViewById(R.id.frame_splash_ad);
        waitFor(() -> frame.getChildCount() > 0);
        // texts collects only visible text, so the AD marker must be shown inside the ad frame.
        assertTrue(texts(frame).contains("AD"));
    }

    @Test
    public void gestureLockRefusesAWrongPatternAndOpensWithTheRightOne() throws Exception {
        skipAgreementAndPermission();
        // Passwords are stored in List.toString form: the gesture as [0, 4, 8] and the number code
        // as [1, 2, 3, 4].
        PasswordStore.getInstance().setGesturePassword(Arrays.asList(0, 4, 8).toString());
        PasswordStore.getInstance().setNumberPassword(Arrays.asList(1, 2, 3, 4).toString());
        SplashActivity activity = launch(new Intent()).get();
        View gestureContainer = activity.findViewById(R.id.rel_locked_view_container);
        // With both passwords stored, the gesture lock is the one shown first.
        assertEquals(View.VISIBLE, gestureContainer.getVisibility());
        GestureLockLayout lock = activity.findViewById(R.id.locked_view);
        // finishPattern feeds a completed pattern. [0, 1, 2] differs from the stored [0, 4, 8], so
        // the tip shows the refusal text and the lock stays up.
        lock.finishPattern(Arrays.asList(0, 1, 2));
        TextView tips = activity.findViewById(R.id.tv_locked_tips);
        assertEquals("密码错误", tips.getText().toString());
        assertEquals(View.VISIBLE, gestureContainer.getVisibility());
        lock.finishPattern(Arrays.asList(0, 4, 8));
        // The matching pattern hides the gesture container.
        assertEquals(View.GONE, gestureContainer.getVisibility());
    }

    @Test
    public void numberLockRefusesAWrongCodeAndTheLinksSwitchLocks() {
        skipAgreementAndPermission();
        PasswordStore.getInstance().setGesturePassword(Arrays.asList(0, 4, 8).toString());
        PasswordStore.getInstance().setNumberPassword(Arrays.asList(1, 2, 3, 4).toString());
        SplashActivity activity = launch(new Intent()).get();
        // The link swaps the gesture lock for the number lock and hides the gesture container.
        activity.findViewById(R.id.tv_use_number_password).performClick();
        View numberContainer = activity.findViewById(R.id.rel_number_locked_container);
        assertEquals(View.VISIBLE, numberContainer.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rel_locked_view_container).getVisibility());
        NumberLockLayout lock = activity.findViewById(R.id.number_lock_splash);
        // Digits entered in the order 4, 3, 2, 1 do not match the stored 1, 2, 3, 4. For this lock
        // the refusal appears as a toast rather than in the tip view.
        for (int digit : new int[]{4, 3, 2, 1}) lock.inputDigit(digit);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, numberContainer.getVisibility());
        // Switching to the gesture lock and back shows the links work both ways before the right
        // code is entered.
        activity.findViewById(R.id.tv_use_gesture_password).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rel_locked_view_container).getVisibility());
        activity.findViewById(R.id.tv_use_number_password).performClick();
        for (int digit : new int[]{1, 2, 3, 4}) lock.inputDigit(digit);
        // The correct four digits hide the number container.
        assertEquals(View.GONE, numberContainer.getVisibility());
    }

    @Test
    public void onlyANumberPasswordShowsTheNumberLockWithoutTheGestureLink() {
        skipAgreementAndPermission();
        // With only a number password there is no pattern to switch to. The number lock shows at
        // once and the gesture link is hidden.
        PasswordStore.getInstance().setNumberPassword(Arrays.asList(1, 2, 3, 4).toString());
        SplashActivity activity = launch(new Intent()).get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rel_number_locked_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_use_gesture_password).getVisibility());
    }

    @Test
    public void backIsIgnoredUnlessALockShows() {
        skipAgreementAndPermission();
        SplashActivity open = launch(new Intent()).get();
        // With no password and no lock shown, back is ignored and the activity keeps running.
        open.onBackPressed();
        assertFalse(open.isFinishing());
        // Nothing resets PasswordStore inside the test, so this password applies to the second
        // launch.
        PasswordStore.getInstance().setNumberPassword(Arrays.asList(1, 2, 3, 4).toString());
        SplashActivity locked = launch(new Intent()).get();
        locked.onBackPressed();
        assertTrue(locked.isFinishing());
    }

    @Test
    public void aNewTaskLaunchIntoARunningTaskFinishesAtOnce() {
        Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, intent);
        // The not-task-root flag is set on the shadow before setup(), so the activity sees it from
        // its first lifecycle call.
        shadowOf(controller.get()).setIsTaskRoot(false);
        SplashActivity activity = controller.setup().get();
        assertTrue(activity.isFinishing());
        // No agreement dialog was ever shown, so the activity finished before reaching that step.
        assertNull(ShadowDialog.getLatestDialog());
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Delegates to StartApp's walk, which skips views that are not visible along with their
        // children.
        StartApp.collectTexts(view, out);
        return out.toString();
    }
}
