/*
 * Classifies downloads into numeric categories (1 image, 2 APK, 3 video, 4 audio, 5 document, 6
 * other) and reads the category back from a task's JSON extend field. getFileType runs the
 * single-type checks in a fixed order and returns the first match; the suffix lists come from
 * FileExtensions.
 */
package app.download2;

import android.text.TextUtils;

import java.util.Locale;

import org.json.JSONObject;

public class FileTypeUtils {

    /**
     * Returns the "downloadType" value, or 0 when the key is absent or the text cannot be parsed
     * as JSON.
     */
    public static int getDownloadType(String extendField) {
        try {
            return new JSONObject(extendField).optInt("downloadType");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int getFileType(String url, String fileName, String mimeType) {
        if (url == null) {
            return 6;
        }
        // Only the MIME type is lowercased; the URL and file name suffix checks stay
        // case-sensitive.
        if (mimeType != null) {
            mimeType = mimeType.toLowerCase(Locale.US);
        }
        // Order decides overlaps: a URL ending in ".apk" returns 2 even with MIME "image/png", and
        // audio is tried before video.
        if (isApkFile(url, mimeType)) {
            return 2;
        }
        if (isImageFile(url, fileName, mimeType)) {
            return 1;
        }
        if (isAudioFile(url, mimeType)) {
            return 4;
        }
        if (isVideoFile(url, mimeType)) {
            return 3;
        }
        // Documents are judged by URL suffix alone; anything unmatched, like a null URL above, is
        // 6.
        return isDocFile(url, mimeType) ? 5 : 6;
    }

    /**
     * True only when the parsed field's downloadType equals 2; null or unparsable input gives
     * false.
     */
    public static boolean isApkDownload(String extendField) {
        if (extendField != null) {
            try {
                return new JSONObject(extendField).optInt("downloadType") == 2;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public static boolean isApkFile(String url, String mimeType) {
        if (url == null) {
            return false;
        }
        // MIME comparisons are exact, so callers outside getFileType must pass the type already
        // lowercase.
        return TextUtils.equals(mimeType, "application/vnd.android.package-archive") || TextUtils.equals(mimeType, "application/vnd.android.package") || url.endsWith(".apk");
    }
    public static boolean isDocFile(String url, String mimeType) {
        if (url == null) {
            return false;
        }
        for (String suffix : FileExtensions.DOC_EXTENSIONS) {
            if (url.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isImageFile(String url, String fileName, String mimeType) {
        if (url == null) {
            return false;
        }
        // A matching MIME prefix wins first; otherwise each image suffix is tried against the file
        // name and then the URL.
        if (mimeType != null && mimeType.startsWith("image/")) {
            return true;
        }
        for (String suffix : FileExtensions.IMAGE_EXTENSIONS) {
            if (fileName != null && fileName.endsWith(suffix)) {
                return true;
            }
            if (url.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAudioFile(String url, String mimeType) {
        if (url == null) {
            return false;
        }
        if (mimeType != null && mimeType.startsWith("audio/")) {
            return true;
        }
        for (String suffix : FileExtensions.AUDIO_EXTENSIONS) {
            if (url.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVideoFile(String url, String mimeType) {
        if (url == null) {
            return false;
        }
        if (mimeType != null && mimeType.startsWith("video/")) {
            return true;
        }
        for (String suffix : FileExtensions.VIDEO_EXTENSIONS) {
            if (url.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
