/*
 * Runs push messages, deep links, analytics uploads and update offers end to end under
 * Robolectric, against the requests that StandInServer records. throughSplash starts the splash
 * and returns the MainActivity intent it hands on, home builds MainActivity from that intent, and
 * await polls both the main looper and real time because downloads and the splash ad's countdown
 * run off the main looper. events decrypts each report body posted after a given index, so each
 * test takes the post count before acting and checks only newer uploads. offer writes the update
 * answer into a temp folder named by a system property, which checkSilently's request then reads;
 * the property is cleared afterwards.
 */
package com.fennovel.xsbrowser;

import static com.fennovel.xsbrowser.SplashActivityTest.skipAgreementAndPermission;
import static com.fennovel.xsbrowser.SplashActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fennovel.xsbrowser.browser.web.PushWebFragment;
import com.fennovel.xsbrowser.main.MainActivity;
import com.dorromex.baselib.R;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.Supplier;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.ads.NotificationHelper;
import app.base.common.crypto.AesUtils;
import app.update.UpdateChecker;
import app.update.UpdateDialog;
import cn.jpush.android.api.JPushInterface;
import stubs.StandInServer;

/** J19 push, J20 deep link, J21 analytics, J22 update. */
@RunWith(RobolectricTestRunner.class)
public class PushLinkReportUpdateTest {

    /**
     * Path of the analytics uploads; events and reported read the bodies StandInServer recorded
     * here.
     */
    static final String REPORT = "/common/v1/report/data";

    /** The splash, started with the given intent, on its way to the home screen: the home intent. */
    static Intent throughSplash(Intent intent) throws InterruptedException {
        // Agreement and permission are skipped first, so the splash goes straight on towards its
        // ad and the home screen.
        skipAgreementAndPermission();
        SplashActivityTest.launch(intent);
        Intent home = await(SplashActivityTest::nextStarted);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        return home;
    }

    /** The next started activity, waited for in real time too (the splash ad's countdown, a download). */
    static Intent await(Supplier<Intent> next) throws InterruptedException {
        // At most 100 rounds of 100 ms looper time plus 100 ms sleep, so about 10 s of each before
        // the assertion fails.
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            idleFor(100);
            Thread.sleep(100);
            intent = next.get();
        }
        assertNotNull("activity started", intent);
        return intent;
    }

    /** The next activity started, also one without a component (a view or install intent). */
    static Intent started() {
        // Reading from the shadow application returns intents with no component too; each call
        // takes one intent off the queue.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static MainActivity home(Intent intent) {
        // setup runs the activity up to resumed; the idle then lets the work it posted run, such
        // as handling the push or link in the intent.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The analytics uploads after the first {@code from}, decrypted with the app's AES key. */
    static String events(int from) throws Exception {
        // KEY is a static field, hence get(null) below.
        Field key = AesUtils.class.getDeclaredField("KEY");
        key.setAccessible(true);
        StringBuilder out = new StringBuilder();
        List<String> posted = StandInServer.posted(REPORT);
        // from must not exceed the number of posts; when it equals it, the result is empty.
        for (String body : posted.subList(from, posted.size())) {
            // A body is form-encoded as "data=" plus URL-encoded Base64; the decoded bytes hold a
            // 16-byte IV and then the ciphertext, so 48 decoded bytes give IV bytes 0 to 15 and 32
            // bytes to decrypt.
            byte[] raw = Base64.getDecoder().decode(URLDecoder.decode(body.substring("data=".length()), "UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec((byte[]) key.get(null), "AES"), new IvParameterSpec(raw, 0, 16));
            // Gson escapes '=' and '&' in the JSON text.
            out.append(new String(cipher.doFinal(raw, 16, raw.length - 16), StandardCharsets.UTF_8)
                    .replace("\\u003d", "=").replace("\\u0026", "&")).append('\n');
        }
        return out.toString();
    }

    /** Whether an analytics upload after the first {@code from} holds the text. */
    static boolean reported(int from, String text) {
        try {
            return events(from).contains(text);
        } catch (Exception e) {
            // Rethrown unchecked so callers, such as the lambdas passed to waitFor, need not
            // declare exceptions.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Depth first, appending to and returning the list it is given.
     */
    static List<WebView> webViews(View view, List<WebView> found) {
        if (view instanceof WebView) found.add((WebView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) webViews(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /**
     * Compares each WebView's last loaded URL, so an address replaced by a later load doesn't
     * count.
     */
    static boolean loaded(Activity activity, String url) {
        for (WebView web : webViews(activity.getWindow().getDecorView(), new ArrayList<>())) {
            if (url.equals(shadowOf(web).getLastLoadedUrl())) return true;
        }
        return false;
    }

    @Test
    public void aPushShowsANotificationWhoseTapOpensItsH5SheetFromAColdStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String push = "{\"type\":\"h5\",\"url\":\"http://127.0.0.1/push.html\"}";
        // Setting the package delivers the custom-message broadcast to the app's own receiver.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, push));
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = notification();
        assertNotNull("notification shown", notification);
        assertTrue("Android 12 and up refuse a PendingIntent without FLAG_IMMUTABLE", shadowOf(notification.contentIntent).isImmutable());
        // Sending the content intent starts the splash, as after a cold start.
        notification.contentIntent.send();
        Intent tap = await(SplashActivityTest::nextStarted);
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        Intent homeIntent = throughSplash(tap);
        // The raw push JSON is handed to home unchanged under EXTRA_DATA.
        assertEquals(push, homeIntent.getStringExtra(NfcAdapter.EXTRA_DATA));
        MainActivity home = home(homeIntent);
        PushWebFragment sheet = null;
        // When several push sheets exist, the last one in manager order is taken.
        for (Object f : home.getSupportFragmentManager().getFragments()) if (f instanceof PushWebFragment) sheet = (PushWebFragment) f;
        assertNotNull("H5 sheet shown", sheet);
        assertEquals("http://127.0.0.1/push.html", sheet.getArguments().getString("url"));
    }

    @Test
    public void appPushesOpenTheirRouteOrSearchAndUriPushesTheirAddress() {
        // An "app" push with a route starts the H5 activity with the link as its url extra.
        home(new Intent().putExtra(NfcAdapter.EXTRA_DATA,
                "{\"type\":\"app\",\"url\":\"\\/base\\/h5\",\"link\":\"http://127.0.0.1/a.html\"}"));
        Intent route = SplashActivityTest.nextStarted();
        assertEquals("com.dorromex.baselib.base.web.H5Activity", route.getComponent().getClassName());
        assertEquals("http://127.0.0.1/a.html", route.getStringExtra("url"));

        // With an empty route, the keyword is loaded in the web page instead.
        MainActivity search = home(new Intent().putExtra(NfcAdapter.EXTRA_DATA,
                "{\"type\":\"app\",\"url\":\"\",\"keyword\":\"http://127.0.0.1/b.html\"}"));
        assertTrue("keyword opened in the web page", loaded(search, "http://127.0.0.1/b.html"));

        home(new Intent().putExtra(NfcAdapter.EXTRA_DATA, "{\"type\":\"uri\",\"url\":\"yxapp://open.app.example?id=3\"}"));
        // The view intent for a "uri" push is started after a delay, hence the idle before reading
        // it.
        idleFor(200);
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("yxapp://open.app.example?id=3", view.getDataString());
    }

    @Test
    public void aSchemeLinkOpensItsAddressInTheWebPageAndReportsTheLink() throws Exception {
        // Only uploads posted after this count are searched.
        int before = StandInServer.posted(REPORT).size();
        String link = "yxapp://open.app.example?from=share&id=7";
        MainActivity home = home(throughSplash(new Intent(Intent.ACTION_VIEW, Uri.parse(link))));
        assertTrue("link opened in the web page", loaded(home, link));
        // The report carries only the link's query part as linkUrl.
        waitFor(() -> reported(before, "\"linkUrl\":\"from=share&id=7\""));
    }

    /** Android starts the splash into the running task; the home intent it hands on is delivered to home. */
    static void intoRunningHome(ActivityController<MainActivity> home, Intent tap) {
        // Not being task root makes the splash finish at once and forward to MainActivity, the way
        // it does when started into the running task.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, tap.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        shadowOf(splash.get()).setIsTaskRoot(false);
        assertTrue(splash.create().get().isFinishing());
        Intent front = SplashActivityTest.nextStarted();
        assertEquals(MainActivity.class.getName(), front.getComponent().getClassName());
        // The flags are compared exactly, so any extra flag on the forwarded intent fails the
        // test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, front.getFlags());
        // newIntent delivers the forwarded intent to the running home, as CLEAR_TOP with
        // SINGLE_TOP would.
        home.newIntent(front);
        idleFor(200);
    }

    static Notification notification() {
        Context app = RuntimeEnvironment.getApplication();
        // The notification posted under id 22222, or null when there is none.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(22222);
    }

    @Test
    public void aLinkAPushAndAHotWordTappedWhileTheAppRunsReachItsHomeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        idleFor(200);
        while (started() != null) ;
        int before = StandInServer.posted(REPORT).size();
        String link = "yxapp://open.app.example?from=bar&id=42";
        intoRunningHome(home, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        assertTrue("link opened in the web page", loaded(home.get(), link));
        waitFor(() -> reported(before, "\"linkUrl\":\"from=bar&id=42\""));

        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"h5\",\"url\":\"http://127.0.0.1/running.html\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        notification().contentIntent.send();
        // The notification tap starts the splash, which forwards into the running home like the
        // link above.
        intoRunningHome(home, await(SplashActivityTest::nextStarted));
        PushWebFragment sheet = null;
        for (Object f : home.get().getSupportFragmentManager().getFragments()) if (f instanceof PushWebFragment) sheet = (PushWebFragment) f;
        assertEquals("http://127.0.0.1/running.html", sheet.getArguments().getString("url"));

        // The hot-word notification is read back through notification(), so it is posted under the
        // same id; its tap searches the word.
        NotificationHelper.getInstance().showNotification("周末去哪儿");
        notification().contentIntent.send();
        intoRunningHome(home, await(SplashActivityTest::nextStarted));
        assertTrue("hot word searched", webViews(home.get().getWindow().getDecorView(), new ArrayList<>()).stream()
                .anyMatch(web -> Uri.decode(String.valueOf(shadowOf(web).getLastLoadedUrl())).endsWith("q=周末去哪儿")));
    }

    @Test
    public void tappingThroughTheStartLeavesEncryptedAppAndAdEventsOnTheServer() throws Exception {
        int before = StandInServer.posted(REPORT).size();
        SplashActivity splash = SplashActivityTest.launch(new Intent()).get();
        // Clicks the latest dialog's b button and grants storage, after which the splash's uploads
        // are awaited.
        ShadowDialog.getLatestDialog().findViewById(R.id.b).performClick();
        SplashActivityTest.grantStorage(splash);
        waitFor(() -> reported(before, "V_OPEN_SPLASH") && reported(before, "V_USER_ACITVATE") && reported(before, "SPLASH-AD_"));
        // At least one upload must begin with an ID_APP event.
        assertTrue(events(before).contains("{\"data\":[{\"event\":\"ID_APP\",\"params\":{"));
    }

    @Test
    public void anOfferedUpdateShowsTheDialogAndUpdateDownloadsAndInstallsTheApk() throws Exception {
        home(new Intent());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("2.0.0更新功能", ((TextView) dialog.findViewById(R.id.t)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.a).getVisibility());
        // The b button closes the dialog and starts the download; the install intent has no
        // component, hence await with started.
        dialog.findViewById(R.id.b).performClick();
        assertFalse(dialog.isShowing());
        Intent install = await(PushLinkReportUpdateTest::started);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK sits in the external apk folder under the last path segment of the install
        // intent's address.
        File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("apk"), install.getData().getLastPathSegment());
        assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).startsWith("stand-in APK"));
    }

    /** The update address answers the given data (a data folder of its own for the stand-in). */
    static void offer(String data) throws Exception {
        // The folder mirrors the request path, and the answer wraps the data:
        // offer("{\"need\":0}") writes {"code":0,"data":{"need":0}}.
        File dir = Files.createTempDirectory("update").toFile();
        File file = new File(dir, "common/v1/app/update.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("{\"code\":0,\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
        // The property stays set until cleared, so the caller clears it in a finally block.
        System.setProperty("stubs.server.data", dir.getPath());
    }

    /**
     * Remembers the latest dialog, starts a silent check, then polls up to 30 rounds of 100 ms
     * looper time plus 100 ms sleep, about 3 s, for a different dialog; null when none appears.
     */
    static Dialog checkSilently(Activity activity) throws Exception {
        Dialog shown = ShadowDialog.getLatestDialog();
        UpdateChecker.checkUpdateSilently(activity, 0);
        for (int i = 0; i < 30 && ShadowDialog.getLatestDialog() == shown; i++) {
            idleFor(100);
            Thread.sleep(100);
        }
        return ShadowDialog.getLatestDialog() == shown ? null : ShadowDialog.getLatestDialog();
    }

    @Test
    public void aClosedVersionStaysQuietUnlessForcedAndAForcedOneCannotBeDismissed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            offer("{\"need\":0,\"version\":\"2.0.0\"}");
            // need 0 means no update, so no dialog.
            assertEquals("current version: no dialog", null, checkSilently(activity));
            offer("{\"need\":1,\"must\":0,\"version\":\"2.0.0\"}");
            // Clicking a on an optional offer closes it, and the same version then stays quiet on
            // the next check.
            checkSilently(activity).findViewById(R.id.a).performClick();
            assertEquals("closed version: no dialog", null, checkSilently(activity));
            // must 1 shows the dialog despite the earlier close, hides a, and ignores back.
            offer("{\"need\":1,\"must\":1,\"version\":\"2.0.0\"}");
            Dialog forced = checkSilently(activity);
            assertNotNull("forced despite the close", forced);
            assertEquals(View.GONE, forced.findViewById(R.id.a).getVisibility());
            forced.onBackPressed();
            assertTrue(forced.isShowing());
        } finally {
            // Cleared even on failure, so later tests get the default update answer.
            System.clearProperty("stubs.server.data");
        }
    }
}
