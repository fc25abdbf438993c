// Stand-in for the Downloader library's com.download.library.Extra (not served): the settings of
// one download, as handed to the listener.
package com.download.library;

import java.io.File;

public class Extra {
    protected String url;
    protected File file;
    protected boolean enableIndicator = true;
    protected boolean forceDownload;
    protected boolean breakPointDownload = true;

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }
}
