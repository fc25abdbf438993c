/*
 * Robolectric tests for the browser's web page inside MainActivity and for the H5 screens. A test
 * builds the home screen, opens an address through the same AdCallbackManager event the app uses,
 * and then plays the WebView's callbacks by hand with pageLoads, because the shadow WebView does
 * not raise page events itself. Checks read the shadow's records (loaded URL, back/forward and
 * reload counts, evaluated script), the history and ad-block databases, the entities Aria keeps
 * for downloads, toasts and the next started intent. Settings, ad-block and download singletons
 * are dropped before each test, and addresses are built on the server base URL that the test
 * application stores in a system property.
 */
package com.fennovel.xsbrowser;

import static com.fennovel.xsbrowser.SplashActivityTest.nextStarted;
import static com.fennovel.xsbrowser.SplashActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.dorromex.baselib.base.web.H5Activity;
import com.fennovel.xsbrowser.browser.download.DownloadActivity;
import com.fennovel.xsbrowser.browser.web.PushWebFragment;
import com.fennovel.xsbrowser.browser.web.WebPageFragment;
import com.fennovel.xsbrowser.database.ADBlockDatabase;
import com.fennovel.xsbrowser.database.BrowserDatabase;
import com.fennovel.xsbrowser.main.MainActivity;
import com.mobile.app.data.entity.AdBlockRule;
import com.muniu.potatobrowser.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import ads.AdCallbackManager;
import app.api.ServerAddress;
import app.download2.DownloadHelper;
import app.download2.FileTypeUtils;
import browser.adblock.AdBlockManager;
import browser.adblock.AdBlockReporter;
import browser.history.HistoryManager;
import browser.settings.AppSettings;
import lib.common.base.utils.RxBus;
import modules.browser.app.event.ShowMultiWindowEvent;

/** J8 the web page (history, bottom bar, settings, ad-block, long-press, downloads), J11 H5 pages. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    String server;

    @Before
    public void freshSingletons() {
        server = System.getProperty(ServerAddress.PROPERTY);
        // Dropping these singletons makes each test rebuild them, so a switch flipped in one test
        // (no history, ad-block off, user agent) is not inherited by the next.
        AppSettings.instance = null;
        AdBlockManager.instance = null;
        DownloadHelper.instance = null;
    }

    static MainActivity home() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the work the home screen posted during setup, so the current tab exists
        // before open() is used.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the address as the app does (a site tap, a search) and returns the window's web page. */
    static WebPageFragment open(MainActivity activity, String url) {
        // The same notification that a site tap or a search sends. Idling lets the tab controller
        // replace the homepage with the web page.
        AdCallbackManager.getInstance().notifyEvent(url, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is reached through the current tab's homepage presenter. While the window
        // stays on the page, a later open() returns the same object.
        return activity.tabController.getCurrentTab().getHomepageFragment().presenter.webPageFragment;
    }

    /** What the WebView reports while a page loads: start, progress, title. */
    static void pageLoads(WebView webView, String url, String title) {
        // Pushing the URL into the shadow's history makes goBack, goForward and getUrl work. The
        // started event, full progress and title then reach the fragment's title bar and history.
        shadowOf(webView).pushEntryToHistory(url);
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        chrome.onProgressChanged(webView, 100);
        chrome.onReceivedTitle(webView, title);
    }

    static List<?> history(String word) {
        // The word is wrapped in % wildcards, so any entry containing it matches; as the tests use
        // it, that can be a title or an address.
        return BrowserDatabase.getInstance().webHistoryDao().queryByKeyword("%" + word + "%");
    }

    @Test
    public void anAddressOpensInTheWindowAndItsTitleLandsInTheHistory() {
        MainActivity activity = home();
        String url = server + "/site/page?name=first";
        WebPageFragment page = open(activity, url);
        // The shadow records the loadUrl argument, which must be exactly the opened address.
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
        assertFalse(activity.tabController.isCurrentHomepage());
        pageLoads(page.webView, url, "first-title");
        // The received title replaces the address in the page's search bar.
        assertEquals("first-title", ((TextView) page.getView().findViewById(R.id.tv_search)).getText().toString());
        assertEquals(1, history("first-title").size());

        AppSettings.getInstance().setNoHistory(true);
        // With no-history on, the second title must not reach the database. The switch is turned
        // back off afterwards.
        pageLoads(page.webView, url + "2", "second-title");
        assertTrue(history("second-title").isEmpty());
        AppSettings.getInstance().setNoHistory(false);

        page.searchBar.performClick();
        // Tapping the search bar leaves the page for the search screen.
        assertEquals("com.fennovel.xsbrowser.browser.search.SearchActivity", nextStarted().getComponent().getClassName());
    }

    @Test
    public void theBottomBarGoesBackForwardHomeWindowsAndMenu() {
        MainActivity activity = home();
        WebPageFragment page = open(activity, server + "/site/page?name=a");
        ShadowWebView web = shadowOf(page.webView);
        pageLoads(page.webView, server + "/site/page?name=a", "a");
        pageLoads(page.webView, server + "/site/page?name=b", "b");
        View bar = page.bottomBar;

        // Bottom bar buttons are found by integer tag. As the checks below show, 1 is back, 2
        // forward, 3 home, 4 windows and 5 the menu.
        bar.findViewWithTag(1).performClick();
        assertEquals(1, web.getGoBackInvocations());
        // Back moves the shadow's history index, so getUrl returns the earlier entry a.
        assertEquals(server + "/site/page?name=a", page.webView.getUrl());
        bar.findViewWithTag(2).performClick();
        assertEquals(1, web.getGoForwardInvocations());
        assertEquals(server + "/site/page?name=b", page.webView.getUrl());

        AtomicInteger windows = new AtomicInteger();
        // Counts ShowMultiWindowEvent posts. Unsubscribing straight after the click keeps later
        // posts from reaching this test object.
        RxBus.getInstance().subscribe(this, ShowMultiWindowEvent.class, e -> windows.incrementAndGet());
        bar.findViewWithTag(4).performClick();
        RxBus.getInstance().unsubscribe(this);
        assertEquals(1, windows.get());

        bar.findViewWithTag(5).performClick();
        // The menu shows as a dialog that holds the add-bookmark entry.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.linear_menu_add_bookmark));
        ShadowDialog.getLatestDialog().dismiss();

        bar.findViewWithTag(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Home needs an idle pass before the homepage shows again.
        assertTrue("home shows again", activity.tabController.isCurrentHomepage());

        // Back on a page with nothing before it also returns to the window's home.
        page = open(activity, server + "/site/page?name=c");
        page.bottomBar.findViewWithTag(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.tabController.isCurrentHomepage());
    }

    @Test
    public void theBackKeyGoesBackInThePageAndFromItsFirstPageToTheWindowsHome() {
        MainActivity activity = home();
        WebPageFragment page = open(activity, server + "/site/page?name=a");
        pageLoads(page.webView, server + "/site/page?name=a", "a");
        pageLoads(page.webView, server + "/site/page?name=b", "b");
        // The first back stays inside the WebView and moves from b to a. The second, with a at the
        // front of the history, leaves the page for the window's home.
        activity.onBackPressed();
        assertEquals(server + "/site/page?name=a", page.webView.getUrl());
        assertFalse(activity.tabController.isCurrentHomepage());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.tabController.isCurrentHomepage());
    }

    @Test
    public void fontSizeAndUserAgentChangesEachReachTheWebView() {
        WebPageFragment page = open(home(), server + "/site/page?name=a");
        // The default zoom is 100, and the mobile agent string is kept for comparison later.
        assertEquals(100, page.webView.getSettings().getTextZoom());
        String mobile = page.webView.getSettings().getUserAgentString();

        AppSettings.getInstance().setFontSizeLevel(AppSettings.FONT_SIZE_L);
        // The large font setting gives a zoom of 140 and one reload, and leaves the agent string
        // alone.
        assertEquals(140, page.webView.getSettings().getTextZoom());
        assertEquals(mobile, page.webView.getSettings().getUserAgentString());
        assertEquals(1, shadowOf(page.webView).getReloadInvocations());

        AppSettings.getInstance().setUserAgentType(AppSettings.USER_AGENT_PC);
        // The PC agent contains X11; Linux. Setting mobile again restores the exact original
        // string, and the zoom is unaffected.
        assertTrue(page.webView.getSettings().getUserAgentString().contains("X11; Linux"));
        assertEquals(140, page.webView.getSettings().getTextZoom());
        AppSettings.getInstance().setUserAgentType(AppSettings.USER_AGENT_MOBILE);
        assertEquals(mobile, page.webView.getSettings().getUserAgentString());

        AppSettings.getInstance().setNoPic(true);
        // Turning on no-pictures blocks network images in the WebView settings.
        assertTrue(page.webView.getSettings().getBlockNetworkImage());
    }

    static TextView longPressImage(WebPageFragment page, String image, int item) {
        // The hit test result is set first, because the long-press handler reads it. onLongClick
        // must return true, and the popup it shows supplies the requested item.
        shadowOf(page.webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
        assertTrue(shadowOf(page.webView).getOnLongClickListener().onLongClick(page.webView));
        // The popup is looked up as the latest popup window recorded on the application's shadow.
        PopupWindow popup = shadowOf(page.requireActivity().getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(item);
    }

    @Test
    public void aLongPressedImageIsSavedAndAMarkedOneBecomesARuleTheScriptApplies() throws Exception {
        // Storage access is granted first, using DownloadsTest's helper.
        DownloadsTest.grantStorage();
        WebPageFragment page = open(home(), server + "/site/page?name=ads");
        String image = server + "/site/banner.png";
        longPressImage(page, image, R.id.tv_save_pic).performClick();
        // Aria keeps download entities by URL, and exactly one exists for the image.
        List<DownloadEntity> saved = Aria.download(this).getDownloadEntity(image);
        assertEquals(1, saved.size());
        // Saved pictures go under Browser/Image with a numeric name and a .jpg extension.
        assertTrue(saved.get(0).getFilePath(), saved.get(0).getFilePath().matches(".*/Browser/Image/\\d+\\.jpg"));
        // The drawn picture reaches its file with the bytes that the server sends for it.
        waitFor(() -> Aria.download(this).getDownloadEntity(image).get(0).isComplete());
        try (InputStream in = new URL(image).openStream()) {
            // The file's bytes are compared with a fresh fetch of the same address from the
            // server.
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(Paths.get(saved.get(0).getFilePath())));
        }
        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A new DownloadActivity lists the finished download, and its list must show the expected
        // done text.
        assertTrue(SplashActivityTest.texts(downloads.findViewById(R.id.recycler_downloader)).contains("已完成"));

        longPressImage(page, image, R.id.tv_ad_mark).performClick();
        // Marking the image as an ad loads a javascript: URL into the page.
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().startsWith("javascript:"));
        // The key of an element whose class has a trailing space is trimmed, so it matches again.
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().contains("className.replace(/^\\s+|\\s+$/gm"));
        // The page script hides the element and reports it through the interface the fragment added.
        AdBlockReporter api = (AdBlockReporter) shadowOf(page.webView).getJavascriptInterface("AdBlockApi");
        // Called directly, as the injected script would call it, with the page, host, image,
        // #banner tag and a true flag.
        api.record(server + "/site/page?name=ads", "127.0.0.1", image, "#banner", true);
        List<AdBlockRule> rules = ADBlockDatabase.getInstance().adBlockDao().getAll();
        // The newest rule is last in getAll, and its tag is the reported selector.
        assertEquals("#banner", rules.get(rules.size() - 1).getTag());

        // Loading another page evaluates the ad-block script. It must pass the image and the tag
        // with its leading # dropped, so #banner becomes banner.
        pageLoads(page.webView, server + "/site/page?name=again", "again");
        String script = shadowOf(page.webView).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("dispatchLocalAd(\"" + image + "\",\"banner\")"));

        longPressImage(page, image, R.id.tv_check_pic).performClick();
        Intent preview = nextStarted();
        // The check-picture item opens the image preview screen.
        assertEquals("cc.shinichi.library.view.ImagePreviewActivity", preview.getComponent().getClassName());
    }

    @Test
    public void theH5RouteShowsItsAddress() {
        home();
        // Navigating the /base/h5 route records a start for the H5 screen carrying the url extra.
        ARouter.getInstance().build("/base/h5").withString("url", server + "/site/page?name=h5").navigation();
        Intent intent = nextStarted();
        // The recorded intent is replayed into a newly built H5Activity, which must load exactly
        // that address.
        H5Activity h5 = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        assertEquals(server + "/site/page?name=h5", shadowOf(h5.webView).getLastLoadedUrl());
    }

    @Test
    public void anH5PushOpensTheBottomSheetOverTheHome() {
        // The push arrives as JSON in this extra. Type h5 sends its url to a bottom sheet rather
        // than a tab.
        Intent intent = new Intent().putExtra("android.nfc.extra.DATA",
                "{\"type\":\"h5\",\"url\":\"" + server + "/site/page?name=push\"}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PushWebFragment sheet = activity.tabController.pushFragment;
        // The sheet's dialog shows over the home, and the tab itself stays on its homepage.
        assertTrue(sheet.getDialog().isShowing());
        assertEquals(server + "/site/page?name=push", shadowOf(sheet.agentWeb.getWebCreator().getWebView()).getLastLoadedUrl());
        assertTrue(activity.tabController.isCurrentHomepage());
    }

    @Test
    public void aNewAddressInAnOpenPageDropsItsBackHistory() {
        MainActivity activity = home();
        WebPageFragment page = open(activity, server + "/site/page?name=a");
        pageLoads(page.webView, server + "/site/page?name=a", "a");
        // Opening b in the open page returns the same fragment but does not clear history yet.
        // clearHistory runs only once b's page events arrive, which drops a from back navigation.
        assertFalse(shadowOf(page.webView).wasClearHistoryCalled());
        assertEquals(page, open(activity, server + "/site/page?name=b"));
        assertEquals(server + "/site/page?name=b", shadowOf(page.webView).getLastLoadedUrl());
        pageLoads(page.webView, server + "/site/page?name=b", "b");
        assertTrue(shadowOf(page.webView).wasClearHistoryCalled());
    }

    @Test
    public void downloadsAreTypedByNameAndMimeAndKeptInsideTheirFolder() throws Exception {
        // Type codes from FileTypeUtils. The .apk name wins over an image MIME (2), a .jpg name
        // alone gives 1, an upper-case video MIME still gives 3, and an unknown extension with no
        // MIME gives 6.
        assertEquals(2, FileTypeUtils.getFileType("http://h/x.apk", "x.apk", "image/png"));
        assertEquals(1, FileTypeUtils.getFileType("http://h/pic", "1.jpg", null));
        assertEquals(3, FileTypeUtils.getFileType("http://h/v", "v", "VIDEO/MP4"));
        assertEquals(6, FileTypeUtils.getFileType("http://h/x.bin", "x.bin", null));

        String url = server + "/site/page?name=evil";
        // A name with ../ segments is refused, so no entity exists for its URL, whether Aria
        // answers null or an empty list.
        DownloadHelper.getInstance().startDownload(url, null, null, "../../evil.txt");
        assertTrue(Aria.download(this).getDownloadEntity(url) == null || Aria.download(this).getDownloadEntity(url).isEmpty());

        url = server + "/site/page?name=twice.txt";
        DownloadHelper.getInstance().startDownload(url, null, null, null);
        java.io.File file = new java.io.File(Aria.download(this).getDownloadEntity(url).get(0).getFilePath());
        // With no name given, the text file is placed under Browser/Doc.
        assertTrue(file.getPath(), file.getPath().contains("/Browser/Doc/"));
        // Creating the empty file makes the target path exist on disk before the second start.
        file.createNewFile();
        DownloadHelper.getInstance().startDownload(url, null, null, null);
        assertEquals("下载内容已存在", ShadowToast.getTextOfLatestToast());
        // The second start shows the already-exists toast and adds no further entity.
        assertEquals(1, Aria.download(this).getDownloadEntity(url).size());
    }

    @Test
    public void onlyAMarkedElementOnAKnownHostWhileAdBlockIsOnBecomesARule() {
        // Counting first keeps the check valid whatever rules earlier tests left behind.
        int before = ADBlockDatabase.getInstance().adBlockDao().getAll().size();
        AdBlockReporter api = new AdBlockReporter();
        // A report without a host and with a false flag stores nothing. Neither does a marked one
        // while ad-block is off.
        api.record("http://ads.example/p", null, "http://ads.example/i.png", null, false);
        AppSettings.getInstance().setAdBlockEnabled(false);
        api.record("http://ads.example/p", "ads.example", "http://ads.example/i.png", ".ad", true);
        assertEquals(before, ADBlockDatabase.getInstance().adBlockDao().getAll().size());
        AppSettings.getInstance().setAdBlockEnabled(true);
        // With ad-block on, the marked .ad element on ads.example becomes a rule. The later report
        // with an empty tag does not.
        api.record("http://ads.example/p", "ads.example", "http://ads.example/i.png", ".ad", true);
        // An element reported without a tag names nothing to hide.
        api.record("http://ads.example/p", "ads.example", "http://ads.example/j.png", "", true);
        // Rules apply only to their own host. Another host gets an empty script, while a page on
        // ads.example gets one carrying the tag with its dot dropped.
        assertEquals("", AdBlockManager.getInstance().buildInjectScript("http://other.example/p"));
        assertTrue(AdBlockManager.getInstance().buildInjectScript("http://ads.example/q").contains("\"ad\")"));
    }

    @Test
    public void historyKeepsUntitledPagesAndSkipsEmptyAddresses() {
        // A null title is stored with the default untitled text, while an entry with an empty
        // address is not stored.
        HistoryManager.getInstance().addHistory(null, "http://untitled.example/");
        HistoryManager.getInstance().addHistory("no-address", "");
        assertEquals("无标题", ((com.fennovel.xsbrowser.database.entity.WebHistoryEntity) history("untitled.example").get(0)).getTitle());
        assertTrue(history("no-address").isEmpty());
    }
}
