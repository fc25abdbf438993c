/*
 * Row holder with no content binding of its own; all its views are filled by
 * CommonNewsViewHolder's bindData.
 */
package com.jalladex.adshell.newapi.adapter.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import ad.shell.manager.news.data.bean.NewsItem;

public class NewsBlankViewHolder extends CommonNewsViewHolder {

    public NewsBlankViewHolder(@NonNull View containerView) {
        super(containerView);
    }

    @Override
    public void bindContent(NewsItem data, int position) {

    }

}
