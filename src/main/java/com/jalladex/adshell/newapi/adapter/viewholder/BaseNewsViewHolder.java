/*
 * Base holder for news feed rows, typed to NewsItem so every row binds the same item class through
 * BaseViewHolder.
 */
package com.jalladex.adshell.newapi.adapter.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import com.dorromex.ad.util.BaseViewHolder;

import ad.shell.manager.news.data.bean.NewsItem;

public abstract class BaseNewsViewHolder extends BaseViewHolder<NewsItem> {

    public BaseNewsViewHolder(@NonNull View containerView) {
        super(containerView);
    }
}
