// Stand-in for AgentWeb's com.just.agentweb.WebLifeCycle (AgentWeb is not served): follows the
// host's lifecycle.
package com.just.agentweb;

public interface WebLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}
