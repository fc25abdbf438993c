/*
 * Row holder with an empty bindContent; every view it shows is bound by CommonNewsViewHolder's
 * bindData.
 */
package com.jalladex.adshell.newapi.adapter.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import ad.shell.manager.news.data.bean.NewsItem;

public class NewsThreeViewHolder extends CommonNewsViewHolder {

    public NewsThreeViewHolder(@NonNull View containerView) {
        super(containerView);
    }

    @Override
    public void bindContent(NewsItem data, int position) {

    }

}
