/*
 * A list fragment whose content comes from a BaiduCpuAd data source for the place id. It extends
 * the parent's load and error hooks so it reports to a listener after the parent has handled each
 * event. Only two listener methods are called here: onContentImpression after each load and
 * onLoadDataError on failure.
 */
package com.jalladex.adshell.newapi

import android.os.Bundle
import androidx.fragment.app.Fragment
import ad.shell.manager.news.data.bean.NewsItem
import app.ad.baidu.cpu.BaiduCpuAd
import app.ad.manager.news.DataSource

/**
 * A channel page of the "baiduCoalition" news type: the channel's Baidu content list, telling its
 * listener when the page's content shows and when loading fails.
 */
class BdNewFragment : NewsListFragment() {

    interface Listener {
        fun onExitLp(channelId: String)
        fun onAdImpression(channelId: String, page: String?)
        fun onContentClick(channelId: String)
        fun onContentImpression(channelId: String, page: String?)
        fun onLoadDataError(channelId: String, page: String?)
        fun onAdClick(channelId: String)
        fun onLpContentStatus(channelId: String, map: Map<String, Any>?)
    }

    private var listener: Listener? = null

    companion object {
        /**
         * The listener is set on the instance itself, while the channel and place ids go into the
         * arguments bundle under their keys.
         */
        fun newInstance(placeId: String?, channelId: String?, listener: Listener, first: Boolean, lockShow: Boolean): Fragment {
            val fragment = BdNewFragment()
            fragment.listener = listener
            fragment.arguments = Bundle().apply {
                putString("arg_channel_id", channelId)
                putString("arg_place_id", placeId)
            }
            return fragment
        }
    }

    override fun createDataSource(): DataSource = BaiduCpuAd(activity, placeId)

    override fun onDataLoaded(data: List<NewsItem>?, displayCount: Int, cleanData: Boolean) {
        super.onDataLoaded(data, displayCount, cleanData)
        // The page tag is "refresh" when cleanData is true and "more" otherwise. A null channel id
        // is sent as an empty string because the listener takes a non-null one.
        listener?.onContentImpression(channelId ?: "", if (cleanData) "refresh" else "more")
    }

    override fun onError() {
        super.onError()
        // Passes "no content" in the page argument.
        listener?.onLoadDataError(channelId ?: "", "no content")
    }
}
