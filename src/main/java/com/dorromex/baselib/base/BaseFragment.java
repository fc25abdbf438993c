/*
 * Each set-up hook is an empty method that a subclass overrides where it needs to. onViewCreated
 * calls the hooks in a fixed order: view lookup first, then listeners, then data, then the status
 * bar. Later hooks can therefore rely on the views found earlier. A show after a hide runs the tab
 * hooks, and teardown calls onRelease while the view still exists.
 */
package com.dorromex.baselib.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: inflates getLayoutId(), then runs the set-up steps under each of
 * the names the subclasses use, and tells a shown tab that it is shown again.
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves adding the view to the fragment manager; the container only
        // supplies layout params.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both spellings of each hook are called, so a subclass that overrides either one is
        // reached, and one that overrides both runs both.
        initView(view);
        initViews(view);
        initListener();
        initListeners();
        bindListeners();
        initData();
        initStatusBar();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged only fires when the hidden state changes, so the first display goes
        // through onViewCreated instead; hiding runs nothing here.
        if (!hidden) {
            onTabShow();
            onTabShown();
            refreshStatusBar();
        }
    }

    @Override
    public void onDestroyView() {
        // onRelease runs before super so the subclass can still reach its views.
        onRelease();
        super.onDestroyView();
    }

    public void initView(View view) {
    }

    public void initViews(View view) {
    }

    public void initListener() {
    }

    public void initListeners() {
    }

    public void bindListeners() {
    }

    public void initData() {
    }

    public void initStatusBar() {
    }

    public void refreshStatusBar() {
    }

    public void onTabShow() {
    }

    public void onTabShown() {
    }

    public void onRelease() {
    }
}
