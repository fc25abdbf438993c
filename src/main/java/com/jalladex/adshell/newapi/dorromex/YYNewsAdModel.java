/*
 * Wraps a list of ad sources as a news feed item, so an ad entry can sit in the same list as news
 * entries. The feed reads the ad list and a fixed item type of 2001, and a view passed to
 * setAdView is kept and returned by getAdView. The news text fields return null, the news type
 * returns 0 and clicks do nothing.
 */
package com.jalladex.adshell.newapi.dorromex;

import android.view.View;

import com.jalladex.adshell.model.AdBean;
import ad.shell.manager.news.data.bean.NewsItem;

import java.util.List;

public class YYNewsAdModel implements NewsItem {

    public View adView;
    private List<AdBean.AdSource> adList;

    public YYNewsAdModel(List<AdBean.AdSource> adList) {
        this.adList = adList;
    }

    @Override
    public int getYYItemType() {
        return 2001;
    }

    @Override
    public List<AdBean.AdSource> getAdList() {
        return adList;
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public void setAdView(View adView) {
        this.adView = adView;
    }

    @Override
    public void handlerClick(View view) {
    }

    @Override
    public int getYYNewsType() {
        return 0;
    }

    @Override
    public String getYYTitle() {
        return null;
    }

    @Override
    public List<String> getYYImageUrls() {
        return null;
    }

    @Override
    public String getYYSource() {
        return null;
    }

    @Override
    public String getYYPublishTime() {
        return null;
    }
}
