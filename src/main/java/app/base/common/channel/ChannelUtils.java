/*
 * Reads the app's channel from the application object and starts the system package installer for
 * an APK file or content address.
 */
package app.base.common.channel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import app.base.BaseApplication;

/**
 * The app's channel and the APK install.
 */
public class ChannelUtils {

    public static String getChannel() {
        return BaseApplication.getInstance().getChannel();
    }

    public static String getChannelId() {
        return getChannel();
    }

    public static String getNChannelId() {
        return getChannel();
    }

    public static String getPgChannel(Context context) {
        return context.getPackageName();
    }

    /**
     * The file is handed over through the FileProvider "<package>.fileprovider".
     */
    public static void installApk(Context context, File file) {
        // The authority must match a FileProvider declared in the manifest whose paths cover the
        // file; otherwise getUriForFile throws.
        installApk(context, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
    }

    public static void installApk(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context start the installer, and the read grant lets the
        // installer open the content address.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
