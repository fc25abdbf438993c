/*
 * Returns a RelativeLayout root through getRoot, typed narrower than ViewBinding's View; nothing
 * in this class assigns the field.
 */
package com.fennovel.xsbrowser.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityXmSdkActivityBinding implements ViewBinding {
    @NonNull
    public RelativeLayout rootView;

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
