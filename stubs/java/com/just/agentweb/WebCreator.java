// Stand-in for AgentWeb's com.just.agentweb.WebCreator (AgentWeb is not served): gives the WebView.
package com.just.agentweb;

import android.webkit.WebView;

public interface WebCreator {
    WebView getWebView();
}
