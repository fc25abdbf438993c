// Stand-in for the Downloader library's com.download.library.ResourceRequest (not served): one
// download, fetched over HttpURLConnection on a background thread into the target file; the
// listener hears onStart and onResult (with a FileProvider address) on the main thread.
package com.download.library;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ResourceRequest {
    private final Context context;
    private final Extra extra = new Extra();

    ResourceRequest(Context context) {
        this.context = context.getApplicationContext();
    }

    public ResourceRequest target(File file) {
        extra.file = file;
        return this;
    }

    public ResourceRequest url(String url) {
        extra.url = url;
        return this;
    }

    /**
     * This flag, force-download and break-point resume are stored in Extra, but enqueue reads none
     * of them. In this stub no progress indicator is shown and the file is always written again
     * from the start.
     */
    public ResourceRequest setEnableIndicator(boolean enableIndicator) {
        extra.enableIndicator = enableIndicator;
        return this;
    }

    public ResourceRequest setForceDownload(boolean forceDownload) {
        extra.forceDownload = forceDownload;
        return this;
    }

    public ResourceRequest setOpenBreakPointDownload(boolean breakPointDownload) {
        extra.breakPointDownload = breakPointDownload;
        return this;
    }

    public void enqueue(final DownloadListenerAdapter listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Throwable error = null;
            Uri uri = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(extra.url).openConnection();
                final String disposition = connection.getHeaderField("Content-Disposition");
                final String mimetype = connection.getContentType();
                final long length = connection.getContentLengthLong();
                main.post(() -> listener.onStart(extra.url, null, disposition, mimetype, length, extra));
                File parent = extra.file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(extra.file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", extra.file);
            } catch (Throwable t) {
                error = t;
            }
            final Throwable result = error;
            final Uri path = uri;
            main.post(() -> listener.onResult(result, path, extra.url, extra));
        }, "Downloader").start();
    }
}
