/*
 * Gives back the public LinearLayout rootView as the ViewBinding root; no inflation or view lookup
 * happens in this class.
 */
package com.fennovel.xsbrowser.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityPushWebBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
