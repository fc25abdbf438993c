// Stand-in for AgentWeb's com.just.agentweb.IUrlLoader (AgentWeb is not served): loads and
// reloads pages.
package com.just.agentweb;

public interface IUrlLoader {
    void loadUrl(String url);

    void reload();
}
