/*
 * Row holder adding no binding; CommonNewsViewHolder fills its text, images and badge and handles
 * its clicks.
 */
package com.jalladex.adshell.newapi.adapter.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import ad.shell.manager.news.data.bean.NewsItem;

public class NewsSingleViewHolder extends CommonNewsViewHolder {

    public NewsSingleViewHolder(@NonNull View containerView) {
        super(containerView);
    }

    @Override
    public void bindContent(NewsItem data, int position) {

    }

}
