// Stand-in for AgentWeb's com.just.agentweb.WebViewClient (AgentWeb is not served): the page's navigation callbacks, handed to
// Android's android.webkit.WebViewClient as is.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
