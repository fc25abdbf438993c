// Stand-in for the Downloader library's com.download.library.DownloadImpl (not served): the entry
// point that starts a request.
package com.download.library;

import android.content.Context;

public class DownloadImpl {

    public static ResourceRequest with(Context context) {
        return new ResourceRequest(context);
    }
}
