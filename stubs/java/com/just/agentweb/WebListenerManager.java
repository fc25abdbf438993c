// Stand-in for AgentWeb's com.just.agentweb.WebListenerManager (AgentWeb is not served): puts the
// download listener on the WebView.
package com.just.agentweb;

import android.webkit.DownloadListener;
import android.webkit.WebView;

public interface WebListenerManager {
    WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener);
}
