/*
 * Carries push extras and flags payloads lacking content.
 */
package com.fennovel.xsbrowser.push.bean

import com.dorromex.baselib.base.bean.BaseBean

/**
 * 推送自定义Bean
 */
data class JPushExtrasBean(val type: String, val url: String, val keyword: String?, val link: String?) : BaseBean() {
    /**
     * A blank url with a null keyword is not treated as empty.
     */
    fun isNullContent() = type.isBlank() || (url.isBlank() && keyword?.isBlank() == true)

}
