/*
 * Exposes a plain View as the binding root; getRoot returns whatever the public rootView field
 * holds, null until assigned.
 */
package com.fennovel.xsbrowser.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityCaptureBinding implements ViewBinding {
    @NonNull
    public View rootView;

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
