package app.analytics

/**
 * Contract for an ad's lifecycle events, each keyed by a channel id and a page or message, with
 * one call that carries a map of extra details. Which calls happen, and in what order, is decided
 * by the caller.
 */
interface AdEventListener {

    /**
     * 广告请求
     */
     fun onAdRequest(channelId: String,page: String,event: String)

    /**
     * 广告显示
     */
     fun  onAdShow(channelId: String,page: String,event: String)

    /**
     * 广告上报额外信息
     */
     fun  onAdInfo(channelId: String,page: String,map: Map<String, Any?>)

    /**
     * 广告执行结束
     */
     fun  onAdFinish(channelId: String,page: String,event: String)


    /**
     * 展示变现
     */
    fun onAdImpression(channelId: String, page: String)

    /**
     * 内容点击
     */
    fun onContentClick(channelId: String, page: String)

    /**
     * 获取广告内容失败的回调
     */
    fun onAdError(channelId: String, msg: String)
}
