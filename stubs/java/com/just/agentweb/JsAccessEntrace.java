// Stand-in for AgentWeb's com.just.agentweb.JsAccessEntrace (AgentWeb is not served): runs a
// script in the page.
package com.just.agentweb;

public interface JsAccessEntrace {
    void callJs(String js);
}
