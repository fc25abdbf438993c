/*
 * A news-list fragment whose static factories pack the place and channel ids into its Bundle, and
 * optionally a font size and theme. Its data source is a BaiduCpuAd built from the activity and
 * the inherited placeId. While its view exists, it listens on RxBus for CheckBoxItem events and
 * applies each event's mode to the inherited adapter. The listener is registered in onViewCreated
 * and unregistered in onDestroyView.
 */
package com.fennovel.xsbrowser.browser.tabs.videotab;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.adshell.newapi.NewsListFragment;
import com.jalladex.adshell.newapi.adapter.NewsAdapter;
import com.muniu.potatobrowser.R;
import com.jalladex.adshell.model.NewsThemeBean;

import app.ad.baidu.cpu.BaiduCpuAd;
import lib.common.base.utils.RxBus;
import lib.sdk.base.ui.setting.item.CheckBoxItem;
import app.ad.manager.news.DataSource;
import app.ad.manager.news.NewsEventListener;

public class CustomNewsFragment extends NewsListFragment {


    /**
     * Does nothing when the event is null or the adapter is not set yet, so an event that arrives
     * early is dropped rather than failing.
     */
    private void updateNews(CheckBoxItem event) throws Throwable {
        if (event != null && adapter != null) {
            adapter.setDisplayMode(event.getMode());
        }
    }

    /**
     * Only the two ids go into the Bundle, under "arg_channel_id" and "arg_place_id". Font size
     * and theme are left out.
     */
    public static CustomNewsFragment newInstance(String placeId, String channelId) {
        Bundle args = new Bundle();
        args.putString("arg_channel_id", channelId);
        args.putString("arg_place_id", placeId);
        CustomNewsFragment fragment = new CustomNewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses the same id keys as newInstance, plus the font size as an int and the theme as a
     * Serializable. The listener is not put into the Bundle; it is handed to the instance instead.
     */
    public static CustomNewsFragment newInstanceWithTheme(
            String placeId, String channelId, int fontsize, NewsThemeBean newsThemeBean, NewsEventListener newsEventListener) {
        Bundle args = new Bundle();
        args.putString("arg_channel_id", channelId);
        args.putString("arg_place_id", placeId);
        args.putInt("arg_font_size", fontsize);
        args.putSerializable("arg_news_theme", newsThemeBean);
        CustomNewsFragment fragment = new CustomNewsFragment();
        fragment.setEventListener(newsEventListener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_news_custom;
    }

    @Override
    public DataSource createDataSource() {
        // Builds a new BaiduCpuAd on each call, using the hosting activity and placeId.
        return new BaiduCpuAd(getActivity(), placeId);
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration from onViewCreated, so events posted after the view is gone no
        // longer reach updateNews.
        RxBus.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subscribes after the superclass has set up the view. From here until onDestroyView,
        // every CheckBoxItem on the bus is passed to updateNews.
        RxBus.getInstance().register(this, CheckBoxItem.class, event -> updateNews(event));
    }
}
