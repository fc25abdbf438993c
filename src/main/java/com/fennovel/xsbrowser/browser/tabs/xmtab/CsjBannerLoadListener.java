/*
 * Receives the result of one express banner load. It reports an error (11) or a successful load
 * (12) to the page. The first ad is then handed to the fragment: it is stored in ttExpressAd,
 * given a 30 s slide interval, and wired to the interaction and dislike listeners before render()
 * is called, so the render callbacks reach CsjBannerInteractionListener.
 */
package com.fennovel.xsbrowser.browser.tabs.xmtab;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.fennovel.xsbrowser.browser.xm.JsBridgeBean;

import java.util.List;

public class CsjBannerLoadListener implements TTAdNative.NativeExpressAdListener {
    /**
     * Package-visible so CsjBannerInteractionListener can read the same fragment, request and
     * callback.
     */
    final XMTabFragment fragment;
    final JsBridgeBean bean;
    final String callback;

    public CsjBannerLoadListener(XMTabFragment fragment, JsBridgeBean bean, String callback) {

        this.fragment = fragment;
        this.bean = bean;
        this.callback = callback;
    }

    @Override
    public void onError(int code, String message) {
        Log.e(XMTabFragment.getLogTag(), "Banner广告加载失败: onError");
        String data = fragment.buildSimpleCallbackJson(bean.requestId, 11);
        fragment.callJavascript(callback, data);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A null or empty list returns without any callback, so the page hears nothing for that
        // request.
        if (ads == null || ads.size() == 0) {
            return;
        }
        Log.e(XMTabFragment.getLogTag(), "Banner广告加载成功回调: onNativeExpressAdLoad");
        String data = fragment.buildSimpleCallbackJson(bean.requestId, 12);
        fragment.callJavascript(callback, data);

        fragment.ttExpressAd = ads.get(0);
        fragment.ttExpressAd.setSlideIntervalTime(30 * 1000);
        fragment.ttExpressAd.setExpressInteractionListener(new CsjBannerInteractionListener(this));
        fragment.bindDislikeCallback(bean, fragment.ttExpressAd, callback);
        fragment.ttExpressAd.render();
    }
}
