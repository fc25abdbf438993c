/*
 * Holder for an empty row: it keeps its view and ignores every item bound to it, null included.
 */
package com.jalladex.adshell.newapi.adapter.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import ad.shell.manager.news.data.bean.NewsItem;

/**
 * 类功能描述：空白页
 *
 */
public class EmptyViewHolder extends BaseNewsViewHolder {

    public EmptyViewHolder(@NonNull View containerView) {
        super(containerView);
    }

    @Override
    public void bindData(NewsItem data, int position) {

    }
}
