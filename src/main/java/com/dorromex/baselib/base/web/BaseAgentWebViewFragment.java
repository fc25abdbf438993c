/*
 * Keeps the built AgentWeb in agentWeb. The fragment's resume, pause and view destruction are
 * forwarded to its web life cycle, each behind a null check. Subclasses must supply the container
 * and may override the factory hooks. Each hook returns null by default, and that null goes into
 * AgentWeb's builder unchanged.
 */
package com.dorromex.baselib.base.web;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorromex.baselib.base.BaseFragment;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

/**
 * Base of a fragment that shows a web page through AgentWeb: once the layout is inflated it binds
 * the views (bindViews), builds agentWeb in getWebContainer() from the subclass's WebView,
 * settings and clients, loads getInitialUrl(), and only then runs BaseFragment's set-up steps.
 */
public abstract class BaseAgentWebViewFragment extends BaseFragment {
    /**
     * Null until onViewCreated has built it.
     */
    public AgentWeb agentWeb;

    @NonNull
    public abstract ViewGroup getWebContainer();

    public void bindViews(View root) {
    }

    @Nullable
    public IAgentWebSettings createAgentWebSettings() {
        return null;
    }

    @Nullable
    public WebViewClient createWebViewClient() {
        return null;
    }

    @Nullable
    public WebChromeClient createWebChromeClient() {
        return null;
    }

    @Nullable
    public WebView createWebView() {
        return null;
    }

    @Nullable
    public String getInitialUrl() {
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // bindViews runs before the builder so that getWebContainer() can return a view it has
        // just bound.
        bindViews(view);
        // Every create hook's result goes in as is, null included, and go() receives
        // getInitialUrl(), which is null unless overridden.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(getWebContainer(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .closeIndicator()
                .setAgentWebWebSettings(createAgentWebSettings())
                .setWebViewClient(createWebViewClient())
                .setWebChromeClient(createWebChromeClient())
                .setWebView(createWebView())
                .createAgentWeb()
                .ready()
                .go(getInitialUrl());
        // super comes last, so BaseFragment's initView, initData and the other hooks already see
        // agentWeb built.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Resume goes to the web after the fragment, and pause goes to the web before it, so the
        // page is only active while the fragment is.
        super.onResume();
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
        }
    }

    @Override
    public void onPause() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (agentWeb != null) {
            // The WebView is destroyed before super.onDestroyView, while its container is still
            // attached.
            agentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroyView();
    }
}
