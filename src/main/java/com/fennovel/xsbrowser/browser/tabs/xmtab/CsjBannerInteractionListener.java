/*
 * Passes the express banner's click, render failure and render success on to the page, using the
 * fragment, request bean and callback held by the load listener that created it. On render success
 * the rendered view is put into the fragment's bottom or middle banner container, chosen by the
 * request's ad type.
 */
package com.fennovel.xsbrowser.browser.tabs.xmtab;

import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class CsjBannerInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    /**
     * Shared with the load listener, so every event answers the same request and page function
     * that started the load.
     */
    private final CsjBannerLoadListener loadListener;

    public CsjBannerInteractionListener(CsjBannerLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdClicked(View view, int type) {
        Log.e(XMTabFragment.getLogTag(), "Banner广告点击: onADClicked+TTAD");
        String data = loadListener.fragment.buildSimpleCallbackJson(loadListener.bean.requestId, 2);
        loadListener.fragment.callJavascript(loadListener.callback, data);
    }

    @Override
    public void onAdShow(View view, int type) {

    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        Log.e(XMTabFragment.getLogTag(), "Banner广告加载失败: onNoAD");
        // A render failure is reported with the same logType 11 as a load error; the simple
        // builder adds error code 0 and an empty message.
        String data = loadListener.fragment.buildSimpleCallbackJson(loadListener.bean.requestId, 11);
        loadListener.fragment.callJavascript(loadListener.callback, data);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        Log.e(XMTabFragment.getLogTag(), "Banner广告曝光: onRenderSuccess");
        String onShow = loadListener.fragment.buildSimpleCallbackJson(loadListener.bean.requestId, 5);
        loadListener.fragment.callJavascript(loadListener.callback, onShow);

        // Type 4 goes to the bottom container and 13 to the middle one, and the container is
        // emptied first so it holds only this banner. Any other type is reported as shown but is
        // never attached.
        if (loadListener.bean.adType == 4) {
            loadListener.fragment.bannerBottomContainer.removeAllViews();
            loadListener.fragment.bannerBottomContainer.addView(view);
        } else if (loadListener.bean.adType == 13) {
            loadListener.fragment.bannerMiddleContainer.removeAllViews();
            loadListener.fragment.bannerMiddleContainer.addView(view);
        }

    }
}
