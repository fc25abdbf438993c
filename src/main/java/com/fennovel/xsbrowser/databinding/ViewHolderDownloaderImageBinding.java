/*
 * Exposes a LinearLayout root through getRoot, reading the public rootView field with no lookup,
 * copy or null check.
 */
package com.fennovel.xsbrowser.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewHolderDownloaderImageBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
