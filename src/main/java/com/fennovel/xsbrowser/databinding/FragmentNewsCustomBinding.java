/*
 * Returns the public RelativeLayout field as the binding root; the class does no inflation, so
 * callers must assign rootView first.
 */
package com.fennovel.xsbrowser.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentNewsCustomBinding implements ViewBinding {
    @NonNull
    public RelativeLayout rootView;

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
