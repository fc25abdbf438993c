/*
 * Describes one tab entry, with its icons, titles and an optional ad. The url field holds a
 * tab-kind constant rather than a web address, and the methods turn it into a numeric id, a type
 * group, or a window check.
 */
package com.fennovel.xsbrowser.http.bean

import com.dorromex.baselib.base.bean.BaseBean

/**
 *  ad 广告位 无广告：null
 */
data class TabBean(
    val iconChecked: String,
    val iconNoChecked: String,
    val title: String, /*栏目名称*/
    val titleChecked: String,
    val titleNoChecked: String,
    val url: String,  /*栏目的ID：ID_HOMEPAGE*/
    val urlType: Int,
    val newsIcon: String?,
    var windowNum: Int = 1,
    var useIconType: Int = 0,
    val isInterstitial:String?,
    val ad: TabAdBean?
) : BaseBean(){
    fun getId(): Int {
        // An unknown url gives -1; for example, "ID_VIDEO_STREAMING" gives 6.
        return when(url){
            "ID_HOMEPAGE"-> 1
            "ID_VIDEO"-> 2
            "ID_WINDOW"-> 3
            "ID_MENU"-> 4
            "ID_DOWNLOAD"-> 5
            "ID_VIDEO_STREAMING"-> 6
            "ID_NOVEL_TAB"-> 7
            "ID_XM_TAB"-> 8
            else-> -1
        }
    }

    fun getType(): Int {
        // Only ID_WINDOW and ID_MENU give 2; every other value, unknown ones included, gives 1.
        return if (url == "ID_WINDOW" || url == "ID_MENU") 2 else 1
    }

    fun isWindow(): Boolean {
        return url == "ID_WINDOW"
    }
}
