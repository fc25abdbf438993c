/*
 * Image view that loads one of two urls with Glide, choosing by selected state. setIconUrls stores
 * both urls and reloads right away for the current state. Every setSelected call starts a new load
 * for the matching url. An empty url starts no load, so the image last shown stays.
 */
package com.fennovel.xsbrowser.widget.bottombar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

public class SelectableImageView extends AppCompatImageView {
    public String iconCheckedUrl;
    public String iconNoCheckedUrl;

    public SelectableImageView(@NonNull Context context) {
        this(context, null);
    }

    public SelectableImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectableImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIconUrls(String checkedUrl, String noCheckedUrl) {
        this.iconCheckedUrl = checkedUrl;
        this.iconNoCheckedUrl = noCheckedUrl;
        // Re-applying the current state loads the matching url now instead of waiting for the next
        // selection change.
        setSelected(isSelected());
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            if (!TextUtils.isEmpty(iconCheckedUrl)) {
                // Glide ties the request to this view's context, and a later load into the same
                // view replaces it.
                Glide.with(getContext())
                        .load(iconCheckedUrl)
                        .into(this);
            }
        } else {
            if (!TextUtils.isEmpty(iconNoCheckedUrl)) {
                Glide.with(getContext())
                        .load(iconNoCheckedUrl)
                        .into(this);
            }
        }
    }
}
