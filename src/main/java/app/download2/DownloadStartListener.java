/*
 * Forwards each WebView download request to DownloadHelper with no file name, so one is guessed;
 * the user agent and the length are unused.
 */
package app.download2;

import android.webkit.DownloadListener;

public class DownloadStartListener implements DownloadListener {

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        DownloadHelper.getInstance().startDownload(url, contentDisposition, mimetype,null);
    }
}
