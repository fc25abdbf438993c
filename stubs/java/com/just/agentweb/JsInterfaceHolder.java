// Stand-in for AgentWeb's com.just.agentweb.JsInterfaceHolder (AgentWeb is not served): puts a
// Java object into the page under a name.
package com.just.agentweb;

public interface JsInterfaceHolder {
    JsInterfaceHolder addJavaObject(String name, Object object);
}
