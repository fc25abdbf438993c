/*
 * Drives the browser's main screen under Robolectric to check the home tab's rotating hot-word
 * hint, its search and site shortcuts, and the QR scanner reached from the home tab. home builds a
 * MainActivity once the splash steps and ad config are ready. When news is false it first drops
 * the "10027newsU3" ad place, and the plain-home-tab tests pass false. withText, clickable and
 * webView walk the view tree to find what the tests tap. qrImage writes a PNG into the cache dir,
 * and pick hands it to the scanner as a gallery result. Started intents are read in order through
 * nextStarted, so a start one step leaves unread is seen by the next read.
 */
package com.fennovel.xsbrowser;

import static com.fennovel.xsbrowser.SplashActivityTest.nextStarted;
import static com.fennovel.xsbrowser.SplashActivityTest.texts;
import static com.fennovel.xsbrowser.SplashActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fennovel.xsbrowser.browser.homepage.widget.looper.SearchLooperView;
import com.fennovel.xsbrowser.main.CaptureActivity;
import com.fennovel.xsbrowser.main.MainActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.muniu.potatobrowser.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import lib.common.base.utils.RxBus;
import model.StringBox;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import h.n.a.manager.AdConfigManager;
import lib.browser.app.settings.hotword.HotWordManager;

/** J5 the home tab, J6 the QR scanner. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTabTest {

    static MainActivity home(boolean news) throws Exception {
        SplashActivityTest.skipAgreementAndPermission();
        // buildPlaceMap is called only after adConfig is non-null, and the place is removed before
        // buildActivity, so setup() already sees the reduced map.
        waitFor(() -> AdConfigManager.getInstance().adConfig != null);
        AdConfigManager.getInstance().buildPlaceMap();
        if (!news) AdConfigManager.getInstance().adPlaceMap.remove("10027newsU3");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Returning only once "[地图]" appears in the window's texts means the home content has
        // rendered before any test looks up its views.
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains("[地图]"));
        return activity;
    }

    static View withText(View view, String text) {
        // Depth-first, the first TextView whose whole text equals text wins; a view whose text
        // merely contains it does not match, and null means no match anywhere.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static View clickable(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        return view;
    }

    static WebView webView(View view) {
        // Unlike MenuTest.find, this depth-first search ignores visibility and returns the first
        // WebView in the tree.
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    void hotWordsSearchAndSites(boolean news) throws Exception {
        MainActivity activity = home(news);
        SearchLooperView looper = activity.findViewById(R.id.looper_view_home);
        waitFor(() -> looper.getCurrentItem() != null);
        assertTrue(texts(looper).contains("[今日天气]"));
        // The hint turns only while it is on screen.
        ViewGroup parent = (ViewGroup) looper.getParent();
        // The index is saved so the looper goes back into the same slot of its parent.
        int at = parent.indexOfChild(looper);
        parent.removeView(looper);
        Object word = looper.getCurrentItem();
        // Ten seconds of main-looper time pass while the view is detached; the same item object
        // afterwards shows the hint did not turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertSame(word, looper.getCurrentItem());
        parent.addView(looper, at);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // After reattaching, the same ten seconds must yield a different item object.
        assertNotSame(word, looper.getCurrentItem());
        if (!news) {
            // A new view of the plain home tab takes the place of the old one as a hot-word listener.
            Fragment tab = HomeScreenTest.shown(HomeScreenTest.homepage(activity));
            // The private callbacks list is read by reflection so its size can be compared before
            // and after the view is rebuilt.
            Field field = HotWordManager.class.getDeclaredField("callbacks");
            field.setAccessible(true);
            int listeners = ((List<?>) field.get(HotWordManager.getInstance())).size();
            // Detach and attach with commitNow rebuild the tab's view synchronously; an equal
            // count means the new view's registration replaced the old one instead of adding to
            // it.
            tab.getParentFragmentManager().beginTransaction().detach(tab).commitNow();
            tab.getParentFragmentManager().beginTransaction().attach(tab).commitNow();
            assertEquals(listeners, ((List<?>) field.get(HotWordManager.getInstance())).size());
            waitFor(() -> texts(activity.getWindow().getDecorView()).contains("[地图]"));
        }
        // The looper is looked up again because the home view may have been rebuilt, and the
        // earlier reference may no longer be on screen.
        SearchLooperView shown = activity.findViewById(R.id.looper_view_home);
        waitFor(() -> shown.getCurrentItem() != null);
        shown.performClick();
        Intent search = nextStarted();
        assertEquals("com.fennovel.xsbrowser.browser.search.SearchActivity", search.getComponent().getClassName());
        clickable(withText(activity.getWindow().getDecorView(), "地图")).performClick();
        waitFor(() -> webView(activity.getWindow().getDecorView()) != null);
        // String.valueOf keeps a null URL, before loading starts, from throwing, so polling goes
        // on until the URL contains "/site/page?name=".
        waitFor(() -> String.valueOf(webView(activity.getWindow().getDecorView()).getUrl()).contains("/site/page?name="));
    }

    @Test
    public void newsHomeTabShowsHotWordsOpensSearchAndSites() throws Exception {
        hotWordsSearchAndSites(true);
    }

    @Test
    public void plainHomeTabShowsHotWordsOpensSearchAndSites() throws Exception {
        hotWordsSearchAndSites(false);
    }

    static Uri qrImage(String text) throws Exception {
        // The image is 300 by 300 on white. A null text leaves it blank, so it holds no code to
        // find; otherwise each true cell of the ZXing matrix becomes a black pixel. The UTF-8 hint
        // keeps Chinese text intact.
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (text != null) {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) if (matrix.get(x, y)) bitmap.setPixel(x, y, Color.BLACK);
        }
        // The name includes the text, so each text gets its own file; a null text gives
        // "qr-null.png".
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr-" + text + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static void pick(CaptureActivity capture, Uri image) throws Exception {
        // The gallery button must start an image pick for result on the external images URI; the
        // chosen file's URI then comes back as RESULT_OK data, as a gallery would return it.
        capture.findViewById(R.id.tv_scan_gallery).performClick();
        Intent pick = shadowOf(capture).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
    }

    @Test
    public void scanAGalleryQrCodeSearchesItFromTheHomeTab() throws Exception {
        MainActivity activity = home(true);
        // Camera and storage permissions are granted before the scan icon is tapped, so the
        // scanner opens without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.img_scan).performClick();
        Intent scan = nextStarted();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        capture.findViewById(R.id.iv_flashlight).performClick();
        assertTrue(capture.torchOn);
        // The blank image must produce the scanner's "照片中未识别到二维码" dialog rather than a search.
        pick(capture, qrImage(null));
        // The home screen's update offer is a dialog too: look for the scanner's own.
        waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> texts(d.getWindow().getDecorView()).contains("照片中未识别到二维码")));
        pick(capture, qrImage("二维码文字"));
        // A readable code finishes the scanner; the search intent's extras, turned into a string,
        // must contain the decoded text.
        waitFor(capture::isFinishing);
        Intent search = nextStarted();
        assertEquals("com.fennovel.xsbrowser.browser.search.SearchActivity", search.getComponent().getClassName());
        assertTrue(String.valueOf(search.getExtras()).contains("二维码文字"));
    }

    @Test
    public void onThePlainHomeTabAScannedAddressOpensTheH5PageAndTextSearches() throws Exception {
        home(false);
        // The loop ends when nextStarted returns null, so the next read gives only what the posts
        // below start.
        while (nextStarted() != null) {
            // the home screen's own starts
        }
        // The empty box is posted first and the next intent read must be H5Activity, which shows
        // that the empty string starts nothing.
        RxBus.getInstance().post(new StringBox(""));
        RxBus.getInstance().post(new StringBox("https://scan.example/page"));
        // The posts are handled on the main looper, so it is idled before the started intents are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent h5 = nextStarted();
        assertEquals("com.dorromex.baselib.base.web.H5Activity", h5.getComponent().getClassName());
        assertEquals("https://scan.example/page", h5.getStringExtra("url"));
        RxBus.getInstance().post(new StringBox("扫到的字"));
        shadowOf(Looper.getMainLooper()).idle();
        // Text that is not an address starts an intent whose "word" extra holds the text.
        assertEquals("扫到的字", nextStarted().getStringExtra("word"));
    }
}
