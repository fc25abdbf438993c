/*
 * Gives a LinearLayout as the ViewBinding root by returning the public field; the field must be
 * set before getRoot is useful.
 */
package com.fennovel.xsbrowser.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class NotificationLayoutBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
