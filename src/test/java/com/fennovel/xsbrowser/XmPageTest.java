/*
 * Robolectric tests for the XM tab and the XmSdkActivity page. They call the WebView's "xmBridge"
 * JavaScript interface the way the page would, then wait for the javascript: URL that carries the
 * answer. Ad places are made to fail by putting their ids in the "standin.ad.refuse" system
 * property; the @After method clears it after each test. Other tests check what the home screen's
 * float slot reports to StandInServer, the activity it opens, and what OperationHandler does for
 * "h5" and "download" operations.
 */
package com.fennovel.xsbrowser;

import static com.fennovel.xsbrowser.HomeScreenTest.homepage;
import static com.fennovel.xsbrowser.HomeScreenTest.openHome;
import static com.fennovel.xsbrowser.HomeScreenTest.shown;
import static com.fennovel.xsbrowser.HomeScreenTest.tap;
import static com.fennovel.xsbrowser.SplashActivityTest.nextStarted;
import static com.fennovel.xsbrowser.SplashActivityTest.texts;
import static com.fennovel.xsbrowser.SplashActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.fennovel.xsbrowser.browser.tabs.xmtab.XMTabFragment;
import com.fennovel.xsbrowser.browser.xm.XmSdkActivity;
import com.fennovel.xsbrowser.browser.xm.XwebView;
import com.fennovel.xsbrowser.main.MainActivity;
import com.jalladex.adshell.model.AdBean;
import com.fennovel.xsbrowser.http.bean.TabAdBean;
import com.muniu.potatobrowser.R;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.ServerAddress;
import h.n.a.callback.operation.OperationHandler;
import stubs.StandInServer;

/** J16 the XM tab and "/xmsdk/web" with the page's bridge, J17 the operation slots. */
@RunWith(RobolectricTestRunner.class)
public class XmPageTest {

    /**
     * The property is JVM-wide, so a refusal list left set by one test would make another test's
     * ad places fail.
     */
    @After
    public void acceptAll() {
        System.clearProperty("standin.ad.refuse");
    }

    static String xmPage() {
        // The address the XM page is expected to load, built through ServerAddress.of like the
        // other test addresses.
        return ServerAddress.of("http://x.example/xm/index");
    }

    /** Asks through the page's bridge and waits for an answer to requestId of logType. */
    static String ask(XwebView web, boolean banner, String requestId, int adType, String pid, int logType) throws Exception {
        // Gets the bridge object that the WebView registered under "xmBridge", using Robolectric's
        // shadow.
        XwebView.Bridge bridge = (XwebView.Bridge) shadowOf(web).getJavascriptInterface("xmBridge");
        // Builds the JSON by hand: requestId and pid are strings, adType is a number.
        String params = "{\"requestId\":\"" + requestId + "\",\"pid\":\"" + pid + "\",\"adType\":" + adType + "}";
        if (banner) bridge.showBannerAd(params, "onAdEvent");
        else bridge.showFullScreenAd(params, "onAdEvent");
        // The answer must echo the requestId with "adType":0, whatever type was asked for,
        // followed by the expected logType. For example, ask(web, false, "r5", 1, pid, 11) waits
        // for "requestId":"r5","adType":0,"logType":11.
        String want = "\"requestId\":\"" + requestId + "\",\"adType\":0,\"logType\":" + logType;
        // String.valueOf turns a missing URL into "null", so polling never fails on null before
        // the first load.
        waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains(want));
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void theXmTabLoadsThePageAndAnswersItsBannerNativeRewardAndInterstitialRequests() throws Exception {
        MainActivity main = openHome(new Intent());
        // Tag 8 on the home bar opens the XM tab.
        tap(main.findViewById(R.id.bottom_navigation), 8);
        XMTabFragment tab = (XMTabFragment) shown(homepage(main));
        XwebView web = tab.webView;
        assertEquals(xmPage(), shadowOf(web).getLastLoadedUrl());
        // A banner of adType 4 is answered with logType 5 in an onAdEvent call, and the
        // placeholder "AD" appears in bannerBottom. AdType 14 fills bannerMiddle instead.
        assertTrue(ask(web, true, "r1", 4, "887000041", 5).startsWith("javascript:onAdEvent({"));
        ViewGroup bottom = tab.getView().findViewById(R.id.bannerBottom);
        waitFor(() -> texts(bottom).contains("AD"));
        ask(web, true, "r2", 14, "8000000000000042", 5);
        ViewGroup middle = tab.getView().findViewById(R.id.bannerMiddle);
        waitFor(() -> texts(middle).contains("AD"));
        // Full-screen adTypes 1 and 19 each open a dialog, which is dismissed so the next dialog
        // can be checked.
        ask(web, false, "r3", 1, "887000043", 5);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("AD"));
        ShadowDialog.getLatestDialog().dismiss();
        ask(web, false, "r4", 19, "887000044", 5);
        ShadowDialog.getLatestDialog().dismiss();
        // Once its pid is refused, the same full-screen request is answered with logType 11
        // instead of 5.
        System.setProperty("standin.ad.refuse", "887000045");
        ask(web, false, "r5", 1, "887000045", 11);
    }

    /** A failure answer carries the failing source's code and message (the stand-ins refuse with 20001 / 5004 "no ad"). */
    static void failedWithTheSourcesError(String answer) {
        // The answer holds the JSON as an escaped string, so the regex matches a literal backslash
        // before each quote.
        assertTrue(answer, answer.matches(".*errorCode\\\\\":(20001|5004),\\\\\"errorMsg\\\\\":\\\\\"no ad.*"));
    }

    @Test
    public void rewardAndInterstitialFailuresReachThePageWithTheSourcesCodeAndMessageOnBothPaths() throws Exception {
        MainActivity main = openHome(new Intent());
        tap(main.findViewById(R.id.bottom_navigation), 8);
        XMTabFragment tab = (XMTabFragment) shown(homepage(main));
        // Besides the two pids passed to ask, the list refuses the other ids so that the places
        // used in the "1" case fail too.
        System.setProperty("standin.ad.refuse", "887000061,887000062,887000012,887000011,8000000000000011");
        // ad_use_type "0": a place made of the page's pid.
        failedWithTheSourcesError(ask(tab.webView, false, "r1", 1, "887000061", 11));
        failedWithTheSourcesError(ask(tab.webView, false, "r2", 19, "887000062", 11));
        // "1": the places the tab's config names, whose sources all fail.
        TabAdBean ad = tab.tabAd;
        // Copies the tab's ad config and changes only the fifth constructor argument, to "1".
        tab.tabAd = new TabAdBean(ad.getImg_url(), ad.getUrl(), ad.getType(), ad.getInteract_id(), "1", ad.getReward_video(), ad.getInterstitial());
        failedWithTheSourcesError(ask(tab.webView, false, "r3", 1, "887000061", 11));
        failedWithTheSourcesError(ask(tab.webView, false, "r4", 19, "887000062", 11));
        // The "/xmsdk/web" page with "1".
        XwebView sdk = Robolectric.buildActivity(XmSdkActivity.class, new Intent().putExtra("url", xmPage()).putExtra("adUseType", "1")
                .putExtra("rewardVideo", ad.getReward_video()).putExtra("intersTitial", ad.getInterstitial())).setup().get().webView;
        failedWithTheSourcesError(ask(sdk, false, "r5", 1, "887000061", 11));
        failedWithTheSourcesError(ask(sdk, false, "r6", 19, "887000062", 11));
    }

    @Test
    public void theFloatOperationReportsOpensXmSdkWebWhoseBridgeAnswersAndBackGoesBackInThePageFirst() throws Exception {
        MainActivity main = openHome(new Intent());
        // Opening home must first post a placeLogReport with logType "1". Tapping the float image
        // must post logType "2", and the first report must name place "xm1".
        waitFor(() -> StandInServer.posted("/userLog/placeLogReport").toString().contains("\"logType\":\"1\""));
        homepage(main).rightAdImage.performClick();
        waitFor(() -> StandInServer.posted("/userLog/placeLogReport").toString().contains("\"logType\":\"2\""));
        assertTrue(StandInServer.posted("/userLog/placeLogReport").get(0).contains("\"placeId\":\"xm1\""));
        Intent xm = nextStarted();
        assertEquals(XmSdkActivity.class.getName(), xm.getComponent().getClassName());
        XmSdkActivity activity = Robolectric.buildActivity(XmSdkActivity.class, xm).setup().get();
        XwebView web = activity.webView;
        assertEquals(xmPage(), shadowOf(web).getLastLoadedUrl());
        ask(web, false, "r1", 19, "887000051", 5);
        ShadowDialog.getLatestDialog().dismiss();
        System.setProperty("standin.ad.refuse", "887000052");
        ask(web, false, "r2", 1, "887000052", 11);
        // While the page can go back, back calls goBack once and keeps the activity open; once it
        // cannot, back finishes the activity.
        shadowOf(web).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(web).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void h5AndDownloadOperationsOpenTheirTargets() throws Exception {
        openHome(new Intent());
        AdBean.OperationData h5 = new AdBean.OperationData();
        h5.setType("h5");
        h5.setTitle("新闻");
        h5.setUrl(ServerAddress.of("http://site.example/site/page"));
        OperationHandler.getInstance().handleOperation(h5);
        // A single idle is enough here, because the h5 operation starts H5Activity with the
        // operation's url as the "url" extra.
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = nextStarted();
        assertEquals("com.dorromex.baselib.base.web.H5Activity", page.getComponent().getClassName());
        assertEquals(h5.getUrl(), page.getStringExtra("url"));
        AdBean.OperationData app = new AdBean.OperationData();
        app.setType("download");
        app.setUrl(ServerAddress.of("http://site.example/apk/browser.apk"));
        OperationHandler.getInstance().handleOperation(app);
        // The download operation is checked only by the toast text it shows.
        waitFor(() -> "开始下载".equals(ShadowToast.getTextOfLatestToast()));
    }
}
