/*
 * Requests a single template ad from TTAdSdk for the inherited sdkPlaceId, width and height, then
 * renders it and places the rendered view in the inherited container. Control runs from loadSdkAd
 * into the load listener, which stores the first ad in expressAd, attaches the interaction and
 * dislike listeners and calls render(). A successful render places the view, and the first show
 * reports onLoaded. Every failure goes through notifyError, from the init and container checks
 * through load and render errors. destroy() releases expressAd and sets the field back to null.
 */
package ad.express;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jalladex.adshell.adcore.AdType;
import com.jalladex.adshell.model.AdBean;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import yz.app.log.YzLogger;
import ad.loader.AdSourceLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads one template ad through TTAdSdk and puts its rendered view into the container. Results go
 * out through notifyError, onRender, onLoaded, onClick and onDismissed().
 */
public class TTExpressAdapter extends AdSourceLoader {

    /**
     * Holds the ad from the latest successful load. It is set inside the load callback and cleared
     * by destroy().
     */
    public TTNativeExpressAd expressAd;

    public TTExpressAdapter(AdBean.AdSource ad) {
        super(ad);
    }

    @Override
    public void loadSdkAd(Context context) {

        // Both guards fail before any SDK request is made, so a missing init or a missing
        // container gives one error and no later callbacks.
        if(!TTAdSdk.isInitSuccess()){
            notifyError("广告SDK未初始化");
            return;
        }

        if(container == null){
            notifyError("mAdContainer为空");
            return;
        }

        // The TTAdNative is a local variable, so each load call creates a new one from the given
        // context.
        TTAdNative mAdNative = TTAdSdk.getAdManager().createAdNative(context);

        // In silent mode, a container inside a LinearLayout gets a preset size from width and
        // height passed through SizeUtils.dp2px before the ad arrives. The cast relies on the parent being a
        // LinearLayout.
        if (silent) {
            if (container.getParent() != null && container.getParent() instanceof LinearLayout) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
                lp.width = SizeUtils.dp2px(width);
                lp.height = SizeUtils.dp2px(height);
            }
        }

        // One ad is requested. The accepted size takes width and height as they are, not through
        // SizeUtils.dp2px.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(sdkPlaceId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .build();
        mAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {

                YzLogger.log("TT NewsTemplate onError code:" + code +", message: " + message);

                // The SDK code and message are packed into a map and sent as a JSON object with
                // "code" and "msg" keys.
                Map<String, Object> map = new HashMap<>();
                map.put("code",code);
                map.put("msg",message);
                notifyError(GsonUtils.toJson(map));
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

                // An empty or null list counts as a failed load. Only ads.get(0) is used, even if
                // the list holds more.
                if (ads == null || ads.size() <= 0) {

                    notifyError("未拉取到广告列表");
                    return;
                }

                expressAd = ads.get(0);

                // A null first entry ends the callback with no error report and no render.
                if(expressAd == null){
                    return;
                }

                // The interaction listener is attached before render() at the end of this
                // callback, so the render and show callbacks already have a listener to reach.
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                        YzLogger.log("TT NewsTemplate onAdClicked");

                        onClick();
                    }

                    @Override
                    public void onAdShow(View view, int type) {

                        YzLogger.log("TT NewsTemplate onAdShow");

                        // Once the ad shows, a silent container drops the preset pixel size from
                        // the load step and wraps its content. Any exception here, such as missing
                        // layout params, is swallowed so that onLoaded still runs.
                        if (silent) {
                            try {
                                ViewGroup.LayoutParams lp = container.getLayoutParams();
                                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                container.setLayoutParams(lp);
                            } catch (Exception ignored) {
                            }
                        }

                        // Success is reported on show, not on load, so the caller hears of it only
                        // after the ad has rendered and been displayed.
                        onLoaded();
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {

                        YzLogger.log("TT NewsTemplate onRenderFail");

                        // The SDK's message and code are not passed on; callers see only this
                        // fixed text.
                        notifyError("onRenderFail()");
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {

                        YzLogger.log("TT NewsTemplate onRenderSuccess");

                        // onRender receives the view before it is moved into the container.
                        onRender(view,"");

                        try {
                            // Android's addView throws if the child already has a parent, so the
                            // view is detached first by clearing every child of that parent. The
                            // catch keeps a failure here from escaping the SDK callback.
                            if (view.getParent() != null) {
                                ((ViewGroup) view.getParent()).removeAllViews();
                            }
                            if (container != null) {
                                container.setVisibility(View.VISIBLE);
                                container.removeAllViews();
                                container.addView(view);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                // The dislike callback is registered with an Activity, so with any other Context
                // the ad gets no dislike handling.
                if (context instanceof Activity) {

                    expressAd.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onSelected(int position, String value, boolean enforce) {

                            // Picking a dislike reason hides the container and reports onDismissed(),
                            // the same as a close.
                            if (container != null) {
                                container.removeAllViews();
                                container.setVisibility(View.GONE);
                            }

                            onDismissed();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }

                //渲染广告
                expressAd.render();
            }
        });
    }

    @Override
    public AdType getAdType() {
        return AdType.TT;
    }

    @Override
    public void destroy() {
        // super.destroy() runs first, then the SDK ad is destroyed and the reference dropped, so a
        // second destroy() skips it.
        super.destroy();

        if(expressAd != null){

            expressAd.destroy();

            expressAd = null;
        }
    }
}
