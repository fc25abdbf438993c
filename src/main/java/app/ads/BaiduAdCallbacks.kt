/*
 * Forwards ad and content events from two listener interfaces to the analytics sender. The
 * callbacks that take a number report info ad events, mapping a null ad type to AdType.NULL and
 * passing the number through. The callbacks that take a channel build a fresh map of extras and
 * pass it to sendEvent. sendEvent adds the channel id and event name, then reports the map as a
 * Baidu native home ad event.
 */
package app.ads

import android.view.View
import analytics.report.AdEventSender
import com.jalladex.adshell.adcore.AdDetailType
import com.jalladex.adshell.adcore.AdType
import com.jalladex.adshell.newapi.BdNewFragment
import com.fennovel.xsbrowser.utils.send.AdSendType
import app.ad.manager.news.NewsEventListener
import app.api.json.JsonUtils

class BaiduAdCallbacks : NewsEventListener, BdNewFragment.Listener {
    override fun onAdShow(typeFrom: Int, adType: AdType?) {
        AdEventSender.reportInfoAd(adType ?: AdType.NULL, AdSendType.SHOW, typeFrom, null)
    }

    override fun onAdClick(typeFrom: Int, adType: AdType?) {
        AdEventSender.reportInfoAd(adType ?: AdType.NULL, AdSendType.CLICK, typeFrom, null)
    }

    override fun onAdClose(actionFrom: Int, adType: AdType?) {
        AdEventSender.reportInfoAd(adType ?: AdType.NULL, AdSendType.CLOSECLICK, actionFrom, null)
    }

    override fun onAdError(retryCount: Int, adType: AdType?) {
        // This is the only info report that passes a fixed string as the extra. It passes the
        // retry count where the others pass an origin or action value.
        AdEventSender.reportInfoAd(adType ?: AdType.NULL, AdSendType.ERROR, retryCount, "errorJson")
    }

    override fun onExitLp(channelId: String) {
        sendEvent(AdSendType.CLOSECLICK, channelId, "onExitLp", HashMap<String, Any?>())
    }

    override fun onAdImpression(channelId: String, page: String?) {
        sendEvent(AdSendType.SHOW, channelId, "onAdImpression", hashMapOf<String, Any?>("page" to page))
    }

    override fun onContentClick(channelId: String) {
        sendEvent(AdSendType.CLICK, channelId, "onContentClick", HashMap<String, Any?>())
    }

    override fun onContentImpression(channelId: String, page: String?) {
        sendEvent(AdSendType.SHOW, channelId, "onContentImpression", hashMapOf<String, Any?>("page" to page))
    }

    override fun onLoadDataError(channelId: String, page: String?) {
        // The page argument is stored under the "msg" key here rather than "page".
        sendEvent(AdSendType.ERROR, channelId, "loadDataError", hashMapOf<String, Any?>("msg" to page))
    }

    override fun onAdClick(channelId: String) {

        sendEvent(AdSendType.CLICK, channelId, "onAdClick", HashMap<String, Any?>())
    }

    override fun onLpContentStatus(channelId: String, map: Map<String, Any>?) {
        // The landing page status map is serialized to JSON and sent as a click event, with the
        // text under "click_info".
        sendEvent(AdSendType.CLICK, channelId, "onLpContentStatus", hashMapOf<String, Any?>("click_info" to JsonUtils.toJson(map)))
    }
    private fun sendEvent(type: AdSendType, channelId: String, event: String, map: HashMap<String, Any?>) {
        // Writes into the caller's map, so these two keys overwrite any extras with the same
        // names; every caller passes a newly created map.
        map.put("channelId", channelId)
        map.put("event", event)
        @Suppress("UNCHECKED_CAST")
        AdEventSender.reportHomeAd(AdType.BAIDU, AdDetailType.NATIVE, type, map as Map<String, Any>)
    }

    override fun onAdLoaded(typeFrom: Int, view: View?, adType: AdType?) {
    }
}
