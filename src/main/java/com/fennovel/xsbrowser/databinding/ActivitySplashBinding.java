/*
 * Stores a ConstraintLayout root in a mutable public field; getRoot returns its current value,
 * including after any reassignment.
 */
package com.fennovel.xsbrowser.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivitySplashBinding implements ViewBinding {
    @NonNull
    public ConstraintLayout rootView;

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
