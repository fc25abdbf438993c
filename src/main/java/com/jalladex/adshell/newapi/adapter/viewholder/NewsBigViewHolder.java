/*
 * News row with an empty bindContent, so it shows only the title, source, time, images and badge
 * bound by CommonNewsViewHolder.
 */
package com.jalladex.adshell.newapi.adapter.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import ad.shell.manager.news.data.bean.NewsItem;

/**
 * 类功能描述：大图
 *
 */
public class NewsBigViewHolder extends CommonNewsViewHolder {

    public NewsBigViewHolder(@NonNull View containerView) {
        super(containerView);
    }

    @Override
    public void bindContent(NewsItem data, int position) {

    }

}
