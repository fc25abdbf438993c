/*
 * Base ad callback that turns load and result events into analytics app events tagged with the
 * detail type given at construction. A place load reports a START event, plus a user data pair
 * when a subclass supplies keys. A result reports a FINISH event under the same place and detail
 * key. The reward, view and error callbacks do nothing.
 */
package app.ad

import android.view.View
import analytics.report.AdEventSender
import ad.loader.AdCallback
import com.jalladex.adshell.adcore.AdDetailType
import com.jalladex.adshell.adcore.AdType
import com.fennovel.xsbrowser.utils.send.AdSendType
import com.fennovel.xsbrowser.utils.send.id.SendDataID

abstract class BaseAdListener(private val detailType: AdDetailType) : AdCallback {

    open fun buildAdKey(adType: AdType): String? {
        return ""
    }

    open fun buildSendKey(adType: AdType, adDetailType: AdDetailType, adSendType: AdSendType): String? {
        return ""
    }

    override fun onAdPlaceLoaded(placeId: String?) {
        val adKey = buildAdKey(AdType.NULL)
        val sendKey = buildSendKey(AdType.NULL, detailType, AdSendType.REQUEST)
        // Both default builders return empty strings, so the pair is sent only when a subclass
        // overrides both to return non-empty values; a null from either also skips it.
        if (adKey?.isNotEmpty() == true && sendKey?.isNotEmpty() == true)   {
            AdEventSender.sendAdDataUser(key = adKey, value = sendKey)
        }
        // Sent on every load whatever the keys are; for example, placeId "p" with detail NATIVE
        // gives the key "p_NATIVE", and a null placeId gives "null_NATIVE".
        AdEventSender.sendAppEvent(SendDataID.ID_AD_NEW.name, "${placeId}_${detailType.name}", "START")
    }

    override fun onRewardVerify(isRewardValid: Boolean) {

    }

    override fun onAdViewAttached(view: View?, adType: AdType?, msg: String?) {
    }
    override fun onAdError(adType: AdType?, msg: String?) {
    }


    override fun onAdResult(succeed: Boolean, placeId: String?, sourceName: String?, errorInfos: String?) {
        // The value joins source name, place id and outcome, e.g. sourceName "a", placeId "b" and a
        // failure give "a_b_FINISH_ERROR".
        AdEventSender.sendAppEvent(SendDataID.ID_AD_NEW.name, "${placeId}_${detailType.name}", "${sourceName}_${placeId}_FINISH_${if (succeed) "SUCCESS" else "ERROR"}");
    }

}
