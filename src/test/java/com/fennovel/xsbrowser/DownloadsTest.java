/*
 * Exercises the download features under Robolectric. Tasks started through DownloadHelper or a
 * page's DownloadListener run in Aria, and the download screens list files that file() writes
 * straight into ExampleVendor/Browser/<category> on external storage. Navigation is followed by
 * taking the next started intent and building that activity (open), and lists are checked through
 * the text of their views. Aria keeps task records for the whole process, so dropTasks cancels
 * every task after each test and waits for an empty list. The tests that touch files grant storage
 * first, while one test leaves storage ungranted to see the request dialog.
 */
package com.fennovel.xsbrowser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.DownloadListener;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.fennovel.xsbrowser.browser.download.DownloadActivity;
import com.fennovel.xsbrowser.browser.download.DownloadImageActivity;
import com.fennovel.xsbrowser.browser.download.DownloadOtherActivity;
import com.fennovel.xsbrowser.browser.video.VideoActivity;
import com.fennovel.xsbrowser.browser.web.WebPageFragment;
import com.fennovel.xsbrowser.main.MainActivity;
import com.muniu.potatobrowser.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.api.ServerAddress;
import app.download2.DownloadHelper;
import app.search2.SearchConfig;

/** J12: page downloads through Aria, the download manager (home tab 5 and "/browser/downloader"), its categories, images and player. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    /** A file in the download folder that the screens read. */
    static File file(String folder, String name) throws Exception {
        // The folder is created on demand, and each file holds its own name as bytes, so its size
        // is the name's length: clip.mp4 lists as 8 B and app.apk as 7 B.
        File dir = new File(Environment.getExternalStorageDirectory(), "ExampleVendor/Browser/" + folder);
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(name.getBytes());
        }
        return f;
    }

    static boolean noTasks() {
        // Aria may answer with null instead of an empty list, so both count as no tasks.
        List<?> tasks = Aria.download(new Object()).getTaskList();
        return tasks == null || tasks.isEmpty();
    }

    /** Storage as the screens ask for it, and the network that Android grants at install. */
    static void grantStorage() {
        // The grant is made on the application's shadow, so it holds for every activity built
        // afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Aria keeps its task records for the process: none may reach the next test. */
    @After
    public void dropTasks() throws Exception {
        // Granted here too, so the cleanup runs with storage granted in every test, including the
        // one that starts without it.
        grantStorage();
        List<DownloadEntity> tasks = Aria.download(this).getTaskList();
        // A null task list is treated as empty, so the loop then does nothing.
        for (DownloadEntity task : tasks == null ? new ArrayList<DownloadEntity>() : tasks) {
            Aria.download(this).load(task.getId()).cancel(false);
        }
        // Cancelling finishes asynchronously, so the next test starts only once the task list is
        // empty.
        SplashActivityTest.waitFor(DownloadsTest::noTasks);
    }

    /** Builds the activity that the last navigation started. */
    static <T extends Activity> T open(Class<T> type) {
        // Takes the next queued started intent; the assertion catches navigation to the wrong
        // screen, and the activity is built from that intent so that its extras reach it.
        Intent intent = SplashActivityTest.nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling runs posted work, such as list loading, before the caller reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The home screen with the server's bottom tabs (the download tab among them). */
    static MainActivity openHome() throws Exception {
        // Unlike HomeScreenTest.openHome, this builds MainActivity directly without the splash,
        // once the tab config has been loaded.
        SplashActivityTest.skipAgreementAndPermission();
        SearchConfig.getInstance().loadConfig();
        SplashActivityTest.waitFor(() -> SearchConfig.getInstance().getTabs() != null && SearchConfig.getInstance().getTabs().size() > 1);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The download tab's label shows up once the bottom bar has been built from the config.
        SplashActivityTest.waitFor(() -> find(home.getWindow().getDecorView(), "下载") != null);
        return home;
    }

    /** Clicks the clickable view around the text, e.g. a bottom tab. */
    static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(View view, String text) {
        // Views that are not VISIBLE are skipped together with their children, so text on a hidden
        // tab page is never matched.
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares the view's CharSequence, styled or not, to the plain text; the
        // search is depth first and returns the first match in child order.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the bound view holder, so the row must be laid out by the idle above; position
        // counts adapter items from 0.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void confirmDelete() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checks that the dialog is the delete-record confirmation before pressing its positive
        // button.
        assertEquals("删除该条记录", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDownloadTabListsTasksAndItsVideoFilePlays() throws Exception {
        grantStorage();
        // The video file is written before home opens, so the video category can find it.
        File video = file("Video", "clip.mp4");
        MainActivity home = openHome();
        click(home, "下载");
        // With no tasks yet, the empty view shows.
        assertEquals(View.VISIBLE, home.findViewById(R.id.linear_empty).getVisibility());
        // Starts a real download of report.png from the server whose address is held in the
        // ServerAddress.PROPERTY system property.
        DownloadHelper.getInstance().startDownload(System.getProperty(ServerAddress.PROPERTY) + "/icon/report.png", null, "image/png", "report.png");
        SplashActivityTest.waitFor(() -> !noTasks());
        // The download tab is left and entered again, so that it reads the task list again.
        click(home, "首页");
        click(home, "下载");
        assertTrue(SplashActivityTest.texts(home.findViewById(R.id.recycler_downloader)).contains("[report.png]"));
        assertEquals(View.GONE, home.findViewById(R.id.linear_empty).getVisibility());

        home.findViewById(R.id.linear_video).performClick();
        DownloadOtherActivity videos = open(DownloadOtherActivity.class);
        // The video entry opens the other-files screen with downloadType 3.
        assertEquals(3, videos.downloadType);
        assertEquals("[clip.mp4] [8 B] ", SplashActivityTest.texts(videos.findViewById(R.id.recycler_downloader_other)));
        row(videos, R.id.recycler_downloader_other, 0).performClick();
        VideoActivity player = open(VideoActivity.class);
        VideoView view = (VideoView) ((ViewGroup) player.findViewById(R.id.video_player)).getChildAt(0);
        // The player must be given the path of the tapped row's file, and it starts playing at
        // once.
        assertEquals(video.getAbsolutePath(), shadowOf(view).getVideoPath());
        assertTrue(view.isPlaying());
    }

    @Test
    public void aPdfAndAnApkLinkedFromAPageDownloadThroughAriaAndTheApkInstalls() throws Exception {
        grantStorage();
        String server = System.getProperty(ServerAddress.PROPERTY);
        // Opens a served page in a web page fragment, so that its WebView's download listener can
        // be called directly.
        WebPageFragment page = WebPageTest.open(WebPageTest.home(), server + "/site/page?name=a");
        DownloadListener links = shadowOf(page.webView).getDownloadListener();
        // The MIME type sets each file's category; user agent, disposition and length are passed
        // empty or zero.
        links.onDownloadStart(server + "/files/guide.pdf", "", "", "application/pdf", 0);
        links.onDownloadStart(server + "/apk/browser.apk", "", "", "application/vnd.android.package-archive", 0);
        // Waits for the install intent that the APK download starts: a VIEW of the package MIME
        // type.
        Intent install = PushLinkReportUpdateTest.await(PushLinkReportUpdateTest::started);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Downloads are sorted into subfolders by type: Apk for the package, Doc for the PDF.
        File folder = new File(Environment.getExternalStorageDirectory(), "ExampleVendor/Browser");
        File apk = new File(folder, "Apk/browser.apk");
        File pdf = new File(folder, "Doc/guide.pdf");
        SplashActivityTest.waitFor(pdf::exists);
        // Both files must match the served data files byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/apk/browser.apk")), Files.readAllBytes(apk.toPath()));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/files/guide.pdf")), Files.readAllBytes(pdf.toPath()));
        // Asking for the same PDF again is refused with a toast saying the content already exists.
        links.onDownloadStart(server + "/files/guide.pdf", "", "", "application/pdf", 0);
        assertEquals("下载内容已存在", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // recreate() rebuilds the activity as a rotation would, and the frame must then hold one
        // list, not one per creation.
        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().recreate().get();
        assertEquals("one list after a rotation", 1, ((ViewGroup) downloads.findViewById(R.id.frame_download)).getChildCount());
        downloads.findViewById(R.id.linear_doc).performClick();
        DownloadOtherActivity docs = open(DownloadOtherActivity.class);
        assertEquals("[guide.pdf] [200 B] ", SplashActivityTest.texts(docs.findViewById(R.id.recycler_downloader_other)));
        // A new DownloadActivity opens the APK category, whose list shows the 78 B package
        // downloaded above.
        Robolectric.buildActivity(DownloadActivity.class).setup().get().findViewById(R.id.linear_apk).performClick();
        DownloadOtherActivity apks = open(DownloadOtherActivity.class);
        assertEquals("[browser.apk] [78 B] ", SplashActivityTest.texts(apks.findViewById(R.id.recycler_downloader_other)));
    }

    @Test
    public void afterADeleteTheImagesGridPreviewsTheTappedImage() throws Exception {
        grantStorage();
        // Three images, each named by its own contents.
        for (String name : new String[]{"a.png", "b.png", "c.png"}) file("Image", name);
        Robolectric.buildActivity(DownloadActivity.class).setup().get().findViewById(R.id.linear_img).performClick();
        DownloadImageActivity images = open(DownloadImageActivity.class);
        // The list captured here keeps all three files; after a.png goes, row 1 is c.png, index 2
        // of this list.
        List<File> files = images.files;
        assertEquals(3, ((RecyclerView) images.findViewById(R.id.recycler_downloader_img)).getAdapter().getItemCount());
        row(images, R.id.recycler_downloader_img, 0).performLongClick();
        confirmDelete();
        // The long press and confirmation delete the file from disk, not only its row.
        assertFalse(files.get(0).exists());
        assertEquals(2, ((RecyclerView) images.findViewById(R.id.recycler_downloader_img)).getAdapter().getItemCount());
        row(images, R.id.recycler_downloader_img, 1).performClick();
        Intent preview = SplashActivityTest.nextStarted();
        // The tap opens the image-preview library's activity, with the file's URI in the url
        // extra.
        assertEquals("cc.shinichi.library.view.ImagePreviewActivity", preview.getComponent().getClassName());
        assertEquals(Uri.fromFile(files.get(2)).toString(), preview.getStringExtra("url"));
    }

    @Test
    public void aDeletedFileAndADeletedTaskLeaveTheirLists() throws Exception {
        grantStorage();
        File apk = file("Apk", "app.apk");
        file("Doc", "notes.txt");
        // A task as well as files, so both the category list and the task list have an entry.
        DownloadHelper.getInstance().startDownload(System.getProperty(ServerAddress.PROPERTY) + "/icon/report.png", null, "image/png", "report.png");
        SplashActivityTest.waitFor(() -> !noTasks());
        DownloadActivity downloader = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        downloader.findViewById(R.id.linear_apk).performClick();
        DownloadOtherActivity apks = open(DownloadOtherActivity.class);
        assertEquals("[app.apk] [7 B] ", SplashActivityTest.texts(apks.findViewById(R.id.recycler_downloader_other)));
        row(apks, R.id.recycler_downloader_other, 0).performLongClick();
        confirmDelete();
        assertFalse(apk.exists());
        // Deleting the only APK leaves the category list empty.
        assertEquals(0, ((RecyclerView) apks.findViewById(R.id.recycler_downloader_other)).getAdapter().getItemCount());

        // Row 0 of the main list is the report.png task; its removal is asynchronous, and the
        // empty view shows once it is done.
        row(downloader, R.id.recycler_downloader, 0).performLongClick();
        confirmDelete();
        SplashActivityTest.waitFor(DownloadsTest::noTasks);
        assertEquals(View.VISIBLE, downloader.findViewById(R.id.linear_empty).getVisibility());
    }

    @Test
    public void withoutStoragePermissionTheDownloaderAsksForIt() {
        // Storage is not granted in this test, so creating the downloader brings up the dialog
        // asking for it.
        DownloadActivity downloader = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("该功能需要存储权限", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the dialog requests WRITE_EXTERNAL_STORAGE as the first permission.
        assertTrue(shadowOf(downloader).getLastRequestedPermission().requestedPermissions[0]
                .equals(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    @Test
    public void thePlayerPausesWithTheScreenAndBackLeavesFullscreenFirst() {
        // Only playback state and orientation are checked, so the path does not need to exist.
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class,
                new Intent().putExtra("filePath", "/sdcard/clip.mp4")).setup();
        VideoActivity player = controller.get();
        VideoView view = (VideoView) player.videoPlayer.getChildAt(0);
        // Pausing the activity stops playback and resuming starts it again.
        controller.pause();
        assertFalse(view.isPlaying());
        controller.resume();
        assertTrue(view.isPlaying());
        // Fullscreen turns the screen to landscape; the first back returns to portrait and keeps
        // the activity, and only the second one finishes it.
        player.videoPlayer.getFullscreenButton().performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        player.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertFalse(player.isFinishing());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }
}
