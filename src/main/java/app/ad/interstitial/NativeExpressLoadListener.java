/*
 * Receives the result of an express interstitial request made by TTTableAd and holds that owner
 * and the request context for the handler it creates. A load error or an empty list is reported to
 * the owner. Otherwise the first ad is stored on the owner, rendered, and given an
 * ExpressInteractionHandler, which shows it once rendering succeeds.
 */
package app.ad.interstitial;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import app.api.json.JsonUtils;
import yz.app.log.YzLogger;

import java.util.HashMap;
import java.util.List;

public class NativeExpressLoadListener implements TTAdNative.NativeExpressAdListener{
    public final TTTableAd owner;
    public final Context context;
    public NativeExpressLoadListener(TTTableAd owner, Context context){
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onError(int code, String message) {
        YzLogger.log("TT tableAd onError code:" + code + ", message: " + message + "\nnew:" + TTTableAd.getSdkPlaceId(owner));
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", message);
        // The error goes out with the silent flag set to true, through reportExpressLoadError.
        TTTableAd.reportExpressLoadError(owner, code, message, JsonUtils.toJson(map));
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if (ads == null || ads.size() <= 0) {
            YzLogger.log("TT TableAd onNoAd");
            TTTableAd.reportExpressNoAd(owner, "未拉取到广告列表");
            return;
        }
        //获取广告数据成功
        TTTableAd.setExpressAd(owner, ads.get(0));
        TTTableAd.getExpressAd(owner).render();
        TTTableAd.getExpressAd(owner).setExpressInteractionListener(new ExpressInteractionHandler(this));
    }
}
