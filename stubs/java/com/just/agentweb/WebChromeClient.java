// Stand-in for AgentWeb's com.just.agentweb.WebChromeClient (AgentWeb is not served): the page's chrome callbacks (title, progress), handed to
// Android's android.webkit.WebChromeClient as is.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
