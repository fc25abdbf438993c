/*
 * Turns each ad placement's events into an underscore-joined value under a placement-specific key
 * and reports it through the inherited UmengEventSender helpers, which wrap the pair in a
 * one-entry map and pass it to sendDataUM for both the encrypted upload and the Umeng event.
 */
package analytics.report

import app.base.BaseApplication
import com.jalladex.adshell.adcore.AdDetailType
import com.jalladex.adshell.adcore.AdType
import com.fennovel.xsbrowser.utils.send.AdSendType
import com.fennovel.xsbrowser.utils.send.id.SendDataID
import com.umeng.analytics.MobclickAgent
import yz.app.log.YzLogger
import yz.app.util.GsonUtils

// ══════════════════════════════════════════════════════════════════
//  广告上报
// ══════════════════════════════════════════════════════════════════

/**
 * 广告事件上报。
 * 继承 [UmengEventSender]，提供各广告位置的专属上报方法。
 *
 * 参数说明：
 *   platform  — 广告平台类型
 *   adType    — 广告样式类型
 *   type      — 上报类型
 *   adSlot    — 可选附加参数
 */
object AdEventSender : UmengEventSender()
{
    /** 仅友盟事件上报（不做加密上报） */
    fun sendUmengEvent(id: String = SendDataID.ID_AD_NEW.name, key: String, value: String, adSlot: String? = null)
    {
        // Unlike the inherited senders, this path calls MobclickAgent directly, so no encrypted
        // upload is made.
        val infoValue: MutableMap<String, String> = HashMap()
        infoValue[key] = value

        YzLogger.d("友盟上报", id + "-" + GsonUtils.toJson(infoValue))
        MobclickAgent.onEvent(BaseApplication.getInstance(), id, infoValue)
    }

    /** 应用事件上报 */
    fun sendAppEvent(id: String = SendDataID.ID_AD_NEW.name, key: String, value: String, adSlot: String? = null)
    {
        // Forwards to sendDataUser but with this default id of ID_AD_NEW, where sendDataUser
        // itself defaults to ID_APP.
        sendDataUser(id, key, value)
    }

    /*** 首页广告 ***/
    fun reportHomeAd(platform: AdType, adType: AdDetailType, type: AdSendType, extraParams: Map<String, Any>?)
    {
        val value = "${adType}_HOME-BD_N_N_$type"
        // extraParams travels only in the encrypted upload; the Umeng event carries just key and
        // value.
        sendAdDataUser(key = "HOME-TAB_$platform", value = value, extraParams = extraParams)
    }

    /*** MAIN 广告 ***/
    fun reportMainAd(type: AdSendType)
    {
        // Goes through sendDataUser with its default id, so it uses ID_APP, not the ID_AD_NEW of
        // sendAdDataUser.
        val value = "${AdDetailType.from}_MAIN_MAIN_N_${type.name}"
        sendDataUser(key = "MAIN_" + AdType.official, value = value)
    }

    /*** TAB 广告 ***/
    fun reportTabAd(adType: AdType, type: AdSendType, url: String, adSlot: String?)
    {
        // An empty url becomes N, and underscores become hyphens so the url cannot add extra
        // underscore separators to the value; for example a_b.html gives a-b.html.
        val formatUrl = url.ifEmpty { "N" }.let { if (it.contains("_")) it.replace("_", "-") else it }
        val key = "TAB_AD_$adType"
        val value = "${AdDetailType.INTERSTITIAL}_TAB_AD_${formatUrl}_$type"
        // The id is passed explicitly here, so this event uses ID_AD_NEW even though it goes
        // through sendDataUser.
        sendDataUser(SendDataID.ID_AD_NEW.name, key, value)
    }

    /*** OUT 外部广告 ***/
    fun reportOutAd(key: AdType, type: AdSendType, adSlot: String?)
    {
        val value = "${AdDetailType.NATIVE}_OUTAD_POP_N_$type"
        sendAdDataUser(key = "OUTAD_$key", value = value)
    }

    /*** SPLASH 开屏广告 ***/
    fun reportSplashAdError(key: AdType, adDetailType: AdDetailType, type: AdSendType, adTypes: String, page: String, params: String?)
    {
        val value = "$adDetailType" + "_" + "$page" + "_" + "$adTypes" + "_" + "N" + "_" + "$type"
        // The error text is put under the key error for the encrypted upload only; a null params
        // still adds that key, with a null value.
        sendAdDataUser(key = "SPLASH-AD_$key", value = value, extraParams = mapOf("error" to params))
    }

    /*** XMSDK 插屏广告 ***/
    fun reportXmSdkAd(platform: AdType, type: AdSendType, adSlot: String?)
    {
        // A null adSlot appears as the text null in the value; like reportMainAd, these XM methods
        // report under ID_APP.
        val value = "${AdDetailType.INTERSTITIAL}_XMSDK_X_AD-${adSlot}_$type"
        sendDataUser(key = "XMSDK_X_AD_$platform", value = value)
    }

    /*** XMSDK 激励视频广告 ***/
    fun reportXmGameAd(platform: AdType, type: AdSendType, adSlot: String?)
    {
        val value = "${AdDetailType.REWARDVIDEOAD}_XMSDK_GAME_AD-${adSlot}_$type"
        sendDataUser(key = "XMSDK_AD_$platform", value = value)
    }

    /*** XMTAB 插屏广告 ***/
    fun reportXmTabAd(platform: AdType, type: AdSendType, adSlot: String?)
    {
        val value = "${AdDetailType.INTERSTITIAL}_XMTAB_X_AD-${adSlot}_$type"
        sendDataUser(key = "XMTAB_X_AD_$platform", value = value)
    }

    /*** XMTAB 激励视频广告 ***/
    fun reportXmTabGameAd(platform: AdType, type: AdSendType, adSlot: String?)
    {
        val value = "${AdDetailType.REWARDVIDEOAD}_XMTAB_GAME_AD-${adSlot}_$type"
        sendDataUser(key = "XMTAB_AD_$platform", value = value)
    }

    /*** INFO 资讯流广告 ***/
    fun reportInfoAd(key: AdType, type: AdSendType, index: Int, adSlot: String?)
    {
        val value = "${AdDetailType.NATIVE}_INFOAD_${index}_$type"
        sendAdDataUser(key = "INFO_$key", value = value)
    }
}
