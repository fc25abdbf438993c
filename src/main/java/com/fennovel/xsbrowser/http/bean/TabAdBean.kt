package com.fennovel.xsbrowser.http.bean

import com.dorromex.baselib.base.bean.BaseBean

/**
 * TabAdBean
 * @param img_url 广告图地址
 * @param url 广告跳转地址
 */
data class TabAdBean(val img_url:String?,val url:String?, val type:String?,val interact_id:String?,val ad_use_type:String?,
                     val reward_video:String?,val interstitial:String?): BaseBean()
