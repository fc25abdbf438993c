/*
 * Forwards the display events of one express interstitial to the TTTableAd that requested it,
 * reaching that owner and its context through the NativeExpressLoadListener that created this
 * handler. Clicks, shows and dismissals go straight to the owner's static report helpers. A
 * successful render is what triggers the actual display, and a failed render becomes an error.
 */
package app.ad.interstitial;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import app.api.json.JsonUtils;
import yz.app.log.YzLogger;

import java.util.HashMap;

public class ExpressInteractionHandler implements TTNativeExpressAd.AdInteractionListener{
    public final NativeExpressLoadListener listener;

    public ExpressInteractionHandler(NativeExpressLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdClicked(View view, int i) {
        YzLogger.log("TT TableAd onAdClicked");
        TTTableAd.reportExpressClick(listener.owner);
    }

    @Override
    public void onAdShow(View view, int i) {
        YzLogger.log("TT TableAd onAdShow");
        TTTableAd.reportExpressShow(listener.owner);
    }

    @Override
    public void onAdDismiss() {
        YzLogger.log("TT TableAd onAdDismiss");
        TTTableAd.reportExpressDismiss(listener.owner);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        YzLogger.log("TT TableAd onRenderSuccess");
        if (!(listener.context instanceof Activity)) {
            TTTableAd.reportExpressNotActivity(listener.owner,"context not to Activity");
            return;
        }
        TTTableAd.getExpressAd(listener.owner).showInteractionExpressAd((Activity) listener.context);
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        // The code and message are serialized together with JsonUtils and passed to the owner as
        // one error message.
        YzLogger.log("TT TableAd onRenderFail");
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        TTTableAd.reportExpressRenderFail(listener.owner, JsonUtils.toJson(map));
    }
}
