// Stand-in for AgentWeb's com.just.agentweb.IAgentWebSettings (AgentWeb is not served): the
// WebView's settings.
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public interface IAgentWebSettings {
    IAgentWebSettings toSetting(WebView webView);

    WebSettings getWebSettings();
}
