/*
 * Unlike BaseAgentWebViewFragment, nothing builds the web view automatically: onViewCreated only
 * calls initViews. A subclass must call initWebView itself, after the layout exists, for example
 * from initViews. Until then agentWeb stays null, and the null check in onDestroyView covers that
 * case.
 */
package com.dorromex.baselib.base.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.just.agentweb.AgentWeb;

/**
 * Base of a bottom sheet that shows a web page through AgentWeb: it inflates getLayoutId(), calls
 * initViews, and initWebView builds agentWeb in getWebContainer() and loads getUrl().
 */
public abstract class BaseDialogAgentWebViewFragment extends BottomSheetDialogFragment {
    public AgentWeb agentWeb;

    public abstract int getLayoutId();

    @NonNull
    public abstract ViewGroup getWebContainer();

    @Nullable
    public String getUrl() {
        return null;
    }

    public void initViews(View view) {
    }

    /**
     * getWebContainer() must return a view of the inflated layout, so this is only valid after
     * onCreateView; getUrl() defaults to null.
     */
    public void initWebView() {
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(getWebContainer(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .closeIndicator()
                .createAgentWeb()
                .ready()
                .go(getUrl());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here; the dialog adds the view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onDestroyView() {
        // Skipped when initWebView was never called.
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroyView();
    }
}
