/*
 * Wraps a ConstraintLayout root; getRoot reads the public field directly, so the @NonNull mark
 * holds only once something assigns it.
 */
package com.fennovel.xsbrowser.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityHotSplashBinding implements ViewBinding {
    @NonNull
    public ConstraintLayout rootView;

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
