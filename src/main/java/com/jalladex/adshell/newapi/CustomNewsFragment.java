/*
 * Concrete news list whose factory packs the channel and place ids into the arguments Bundle and
 * attaches the event listener, and whose data source is a BaiduCpuAd built from the place id.
 */
package com.jalladex.adshell.newapi;

import android.os.Bundle;

import com.dorromex.ad.R;

import app.ad.baidu.cpu.BaiduCpuAd;
import app.ad.manager.news.DataSource;
import app.ad.manager.news.NewsEventListener;

public class CustomNewsFragment extends NewsListFragment {

    public static CustomNewsFragment newInstance(String placeId, String channelId, NewsEventListener listener) {

        Bundle args = new Bundle();
        args.putString(ARG_CHANNEL_ID, channelId);
        args.putString(ARG_PLACE_ID, placeId);
        CustomNewsFragment fragment = new CustomNewsFragment();
        fragment.setEventListener(listener);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public DataSource createDataSource() {
        // Runs from the base onCreate after placeId has been read from the arguments, so it gets
        // the id given to newInstance.
        return new BaiduCpuAd(getActivity(), placeId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.d;
    }
}
