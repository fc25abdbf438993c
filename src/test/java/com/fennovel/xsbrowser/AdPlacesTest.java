/*
 * Drives the ad-loading chain through the app's real screens and helpers under Robolectric and
 * checks each outcome through the FINISH reports posted to StandInServer at /ad/v1/report.
 * finished() unpacks the last such report into the sources tried, each with an error mark,
 * followed by the final result. A test puts ids into the system property standin.ad.refuse so that
 * the first sources fail, and acceptAll clears it after each test. The home-tab interstitial's
 * limits are driven by writing HomeTabAdManager's fields (last show time, daily count and its key)
 * directly between taps.
 */
package com.fennovel.xsbrowser;

import static com.fennovel.xsbrowser.HomeScreenTest.openHome;
import static com.fennovel.xsbrowser.HomeScreenTest.tap;
import static com.fennovel.xsbrowser.SplashActivityTest.texts;
import static com.fennovel.xsbrowser.SplashActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fennovel.xsbrowser.http.bean.TabBean;
import com.fennovel.xsbrowser.main.MainActivity;
import com.fennovel.xsbrowser.widget.bottombar.BottomNavigationBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalladex.adshell.adcore.AdDetailType;
import com.jalladex.adshell.adcore.AdType;
import com.muniu.potatobrowser.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ad.loader.AdCallbackAdapter;
import ad.loader.AdParams;
import ads.HomeTabAdManager;
import app.ad.helper.AdLoadHelper;
import app.ad.helper.BannerAdHelper;
import app.search2.SearchConfig;
import stubs.StandInServer;

/** J18 the ad chain: each place type falls back from a refused source to the next; the chain's rules. */
@RunWith(RobolectricTestRunner.class)
public class AdPlacesTest {

    @After
    public void acceptAll() {
        // System properties last for the whole JVM, so without this a refusal list would carry
        // over into later tests.
        System.clearProperty("standin.ad.refuse");
    }

    /** The sources' errors ("" for none) in the last FINISH report of key (placeId_TYPE), and its result last. */
    static List<String> finished(String key) {
        // Stays null until a matching FINISH report turns up, and the callers' waitFor loops rely
        // on that; a later match replaces an earlier one, so the last report wins.
        List<String> out = null;
        for (String body : StandInServer.posted("/ad/v1/report")) {
            // The report body's "data" member is itself a JSON string, and the params map sits in
            // the first element of that string's own "data" array, hence the two nested parses.
            JsonObject params = JsonParser.parseString(JsonParser.parseString(body).getAsJsonObject().get("data").getAsString())
                    .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonObject("params");
            // The key is the place id and ad type joined by an underscore, e.g.
            // 10027splashS1_SPLASH, and only the value FINISH counts; reports with other states
            // are skipped.
            if (params.has(key) && "FINISH".equals(params.get(key).getAsString())) {
                // params.data is again a JSON string, and it holds the adRequest array and the
                // result.
                JsonObject data = JsonParser.parseString(params.get("data").getAsString()).getAsJsonObject();
                out = new ArrayList<>();
                // A report without adRequest still yields a list, holding just the result entry.
                for (com.google.gson.JsonElement r : data.has("adRequest") ? data.getAsJsonArray("adRequest") : new JsonArray()) {
                    JsonObject o = r.getAsJsonObject();
                    // An error counts only if errorInfo is present, not JSON null and not empty,
                    // so a source with an empty errorInfo renders as "gdt:".
                    boolean failed = o.has("errorInfo") && !o.get("errorInfo").isJsonNull() && !o.get("errorInfo").getAsString().isEmpty();
                    out.add(o.get("adSource").getAsString() + ":" + (failed ? "error" : ""));
                }
                // The result is appended last, so a list renders like [csj:error, gdt:, true].
                out.add(String.valueOf(data.get("result").getAsBoolean()));
            }
        }
        return out;
    }

    @Test
    public void eachPlaceShowsItsSecondSourceWhenTheFirstIsRefused() throws Exception {
        // With these ids refused, each report checked below starts with csj:error, and the chain
        // must move on to its next source.
        System.setProperty("standin.ad.refuse", "887000001,887000011,887000021");
        // Waits for the ad config to arrive, since a place missing from it fails at once (see the
        // last test).
        waitFor(() -> h.n.a.manager.AdConfigManager.getInstance().hasAdPlace("10027splashS1"));
        MainActivity main = openHome(new android.content.Intent());
        waitFor(() -> finished("10027splashS1_SPLASH") != null);
        // For the splash place, csj fails, the other four sources carry no error, and the place
        // still succeeds.
        assertEquals("[csj:error, baidu:, gdt:, ks:, gromore:, true]", String.valueOf(finished("10027splashS1_SPLASH")));
        // The tab-click interstitial of a tab marked for it, once per the config's interval.
        HomeTabAdManager ads = HomeTabAdManager.getInstance();
        // Opens the gates this test then drives: no splash showing, no recent show, nothing
        // counted yet today.
        ads.splashShowing = false;
        ads.lastInterstitialTime = 0;
        ads.dailyShowCount.set(0);
        TabBean video = SearchConfig.getInstance().getTabs().get(1);
        // The tab bean's isInterstitial flag is set through reflection, so the second server tab
        // is marked for a tab-click interstitial.
        Field interstitial = TabBean.class.getDeclaredField("isInterstitial");
        interstitial.setAccessible(true);
        interstitial.set(video, "1");
        BottomNavigationBar bar = main.findViewById(R.id.bottom_navigation);
        // Tag 2 is the video tab, and tapping it brings up a dialog that shows the AD text.
        tap(bar, 2);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("AD"));
        Dialog shown = ShadowDialog.getLatestDialog();
        // The dialog can show before its report is posted, so the report is awaited separately.
        waitFor(() -> String.valueOf(finished("10027table2Z_INTERSTITIAL")).endsWith("true]"));
        assertEquals("[csj:error, gdt:, true]", String.valueOf(finished("10027table2Z_INTERSTITIAL")));
        shown.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Leaving the tab and tapping it again within the interval must not show a new dialog, so
        // the latest dialog is still the dismissed one.
        tap(bar, 1);
        tap(bar, 2);
        assertSame("no second interstitial within 60 s", shown, ShadowDialog.getLatestDialog());
        // Moving the last show 61 s back clears the 60 s interval, so only the daily count of 10
        // is left to block the show.
        ads.lastInterstitialTime -= 61_000;
        ads.dailyShowCount.set(10);
        tap(bar, 2);
        assertSame("none past the daily count", shown, ShadowDialog.getLatestDialog());
        // The process outlives the day that the count was read on: the new day counts afresh.
        ads.dailyCountKey = "TABLE_DAILY_2000/01/01";
        tap(bar, 1);
        tap(bar, 2);
        // Passes once a dialog other than the first one appears.
        waitFor(() -> ShadowDialog.getLatestDialog() != shown);
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Puts the flag back to "0" on the shared tab bean.
        interstitial.set(video, "0");
        // The exit dialog's template ad.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        ViewGroup frame = exit.findViewById(R.id.frame_dialog_ad_container);
        waitFor(() -> texts(frame).contains("AD"));
        waitFor(() -> String.valueOf(finished("10027templateAC_NATIVE")).endsWith("true]"));
        assertEquals("[csj:error, gdt:, true]", String.valueOf(finished("10027templateAC_NATIVE")));
        // The GDT ad's picture is one of its clickable views.
        int reports = StandInServer.posted(PushLinkReportUpdateTest.REPORT).size();
        frame.findViewById(R.id.img_poster).performClick();
        waitFor(() -> PushLinkReportUpdateTest.reported(reports, "NATIVE_OUTAD_POP_N_CLICK"));
    }

    @Test
    public void aLoadWithItsOwnCallbackHandsItTheReward() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        waitFor(() -> h.n.a.manager.AdConfigManager.getInstance().hasAdPlace("10027rewardV1"));
        List<Boolean> rewards = new ArrayList<>();
        // loadAdWithListener takes its callback directly rather than through AdParams, and the
        // reward verification has to reach that callback.
        new AdLoadHelper().loadAdWithListener(activity, new AdParams.Builder().setPlaceId("10027rewardV1")
                .setAdType(AdDetailType.REWARDVIDEOAD).build(), new AdCallbackAdapter() {
            @Override
            public void onRewardVerify(boolean isRewardValid) {
                rewards.add(isRewardValid);
            }
        });
        waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("AD"));
        // The test expects onRewardVerify(true) once the ad's dialog is dismissed.
        ShadowDialog.getLatestDialog().dismiss();
        waitFor(() -> rewards.contains(true));
    }

    @Test
    public void theChainTriesSourcesInOrderEndsWhenAllFailAndAnUnknownPlaceAnswersAtOnce() throws Exception {
        // Both sources of the template place are refused, so its chain runs out (csj and gdt both
        // marked error, result false).
        System.setProperty("standin.ad.refuse", "887000021,8000000000000021");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        waitFor(() -> h.n.a.manager.AdConfigManager.getInstance().hasAdPlace("10027templateAC"));
        List<String> events = new ArrayList<>();
        AdCallbackAdapter listener = new AdCallbackAdapter() {
            @Override
            public void onAdFailed(AdType type, String code, String msg, String sourceId, boolean hasNext) {
                events.add("failed " + type);
            }

            @Override
            public void onAdViewAttached(android.view.View view, AdType type, String extra) {
                events.add("shown " + type);
            }
        };
        // A configured place whose sources all fail, a place missing from the config, and a third
        // place; the listener is shared, so each failure lands in one list.
        for (String place : new String[]{"10027templateAC", "10027nowhere", "10027operation94"}) {
            new BannerAdHelper().loadBanner(activity, null, new AdParams.Builder().setContainer(container)
                    .setPlaceId(place).setAdType(AdDetailType.NATIVE).setListener(listener).build());
        }
        // Three events are expected: the template place's ends on GDT, and the other two places'
        // carry type NULL.
        waitFor(() -> events.size() == 3);
        // The loads finish asynchronously, so sorting makes the check independent of their order.
        java.util.Collections.sort(events);
        assertEquals("[failed GDT, failed NULL, failed NULL]", events.toString());
        waitFor(() -> String.valueOf(finished("10027templateAC_NATIVE")).endsWith("false]"));
        assertEquals("[csj:error, gdt:error, false]", String.valueOf(finished("10027templateAC_NATIVE")));
        // After every place has failed, the container still holds no ad view.
        assertEquals(0, container.getChildCount());
    }
}
