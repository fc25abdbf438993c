// Stand-in for AgentWeb's com.just.agentweb.PreAgentWeb (AgentWeb is not served): the built
// AgentWeb before its first page.
package com.just.agentweb;

public class PreAgentWeb {
    private final AgentWeb agentWeb;

    PreAgentWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    public PreAgentWeb ready() {
        return this;
    }

    /**
     * Loads url unless it is empty.
     */
    public AgentWeb go(String url) {
        if (url != null && !url.isEmpty()) {
            agentWeb.loadUrl(url);
        }
        return agentWeb;
    }
}
