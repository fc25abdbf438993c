// Stand-in for the Downloader library's com.download.library.DownloadListenerAdapter (not
// served): the callbacks of one download, on the main thread.
package com.download.library;

import android.net.Uri;

public class DownloadListenerAdapter {

    public void onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra) {
    }

    /**
     * throwable is null and path the file's address when the download succeeded.
     */
    public boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {
        return false;
    }
}
