/*
 * Reports app-level clicks, navigation and SendUMValue events, each as one key-value pair passed
 * to the inherited sendDataUser, which defaults to the ID_APP id and sends both the encrypted
 * upload and the Umeng event. Only reportAppActivate keeps state: a stored boolean that stops it
 * after the first report.
 */
package analytics.report

import com.fennovel.xsbrowser.utils.send.AdSendType
import com.fennovel.xsbrowser.utils.send.id.SendDataID
import com.fennovel.xsbrowser.utils.send.id.SendKey
import com.fennovel.xsbrowser.utils.send.id.SendUMValue
import com.blankj.utilcode.util.SPUtils
import yz.app.log.YzLogger

// ══════════════════════════════════════════════════════════════════
//  应用级别上报
// ══════════════════════════════════════════════════════════════════

/**
 * 应用级别事件上报。
 * 继承 [UmengEventSender]，提供按钮点击、导航、SendUMValue 事件上报。
 *
 * 适用场景：按钮埋点、页面跳转、SendUMValue 统一上报入口。
 */
object AppEventSender : UmengEventSender()
{
    /**
     * 上报任意 [SendUMValue] 事件。
     */
    fun reportUmValueEvent(value: SendUMValue)
    {
        // The key comes from the value's own toKey mapping, so one SendUMValue decides both
        // fields.
        sendDataUser(key = value.toKey().name, value = value.name)
    }

    /**
     * APP激活（仅在首次时上报一次）。
     */
    fun reportAppActivate()
    {
        // The flag defaults to true when never stored, so a fresh install reports once.
        var isFirst = SPUtils.getInstance().getBoolean("sp_key_app_acitvate", true)
        if (isFirst)
        {
            val value = SendUMValue.V_USER_ACITVATE
            sendDataUser(key = value.toKey().name, value = value.name)
            // Cleared only after sending, so later calls skip the report until the stored flag is
            // removed.
            SPUtils.getInstance().put("sp_key_app_acitvate", false)
        }
    }

    /** 搜索页 - 历史点击 */
    fun reportSearchHistoryClick(index: Int)
    {
        val value = "SEARCH_ACTIVITY_HISTOR_${index}_CLICK"
        sendDataUser(key = SendKey.SEARCH_ACTIVITY.toString(), value = value)
    }

    /** 搜索页 - 热门点击 */
    fun reportSearchHotClick(index: String)
    {
        // index is a String here, unlike the Int index of the history click.
        val value = "SEARCH_ACTIVITY_HOT_${index}_CLICK"
        sendDataUser(key = SendKey.SEARCH_ACTIVITY.toString(), value = value)
    }

    /** 主页 - 搜索TAB切换 */
    fun reportMainSearchTabClick(index: Int)
    {
        val value = "MAIN_SEARCH_${index}_CLICK"
        sendDataUser(key = "MAIN_SEARCH_TAB", value = value)
    }

    /** 主页 - TAB点击 */
    fun reportMainTabClick(index: String)
    {
        val value = "V_MAIN_TAB_${index}_CLICK"
        sendDataUser(key = "MAIN_TAB", value = value)
    }

    /** Scheme 唤起应用 */
    fun reportSchemeOpen(linkUrl: String)
    {
        val value = "SCHEME_TUNED_UP_APP"
        // linkUrl goes only into the encrypted upload, not the Umeng event.
        sendDataUser(key = SendKey.K_OPEN_APP.toString(), value = value, extraParams = mapOf("linkUrl" to linkUrl))
    }

    /** 主页 - 搜索点击 */
    fun reportMainSearchClick(index: String)
    {
        val value = "MAIN_SEARCH_${index}_CLICK"
        sendDataUser(key = SendKey.SEARCH_ACTIVITY.toString(), value = value)
    }

    /**
     * XM 广告事件上报（key=XM_AD）。
     */
    fun reportXmAdClick(name: String, type: AdSendType)
    {
        val value = "XM_AD_${name}_${type}"
        // Passing ID_APP explicitly matches the default; the log line repeats the sent id, key and
        // value.
        sendDataUser(SendDataID.ID_APP.name, key = "XM_AD", value = value)

        YzLogger.d("友盟上报：", SendDataID.ID_APP.name + "_" + "XM_AD" + "_" + value)
    }
}
