package com.fennovel.xsbrowser.browser.xm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import lib.app.browser.web.bridge.BridgeListener;

/**
 * The web view of the XM page. The page reaches the app through window.xmBridge:
 * showBannerAd(params, callback), showFullScreenAd(params, callback), getId(params, callback),
 * closeAd(params, callback) and interceptBack(js), params being JSON; each goes to the
 * BridgeListener on the main thread. runJs(callback, data) answers with callback(data).
 */
public class XwebView extends WebView {
    public static final String BRIDGE_NAME = "xmBridge";

    private final BridgeListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public XwebView(Context context, BridgeListener listener) {
        super(context);
        this.listener = listener;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** Calls the page's function fn with data, a JS expression (JSON); "" calls it with none. */
    public void runJs(String fn, String data) {
        String js = fn + "(" + (data == null ? "" : data) + ")";
        runOnMain(() -> evaluateJavascript(js, null));
    }

    @Override
    public void destroy() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeJavascriptInterface(BRIDGE_NAME);
        super.destroy();
    }

    private void runOnMain(Runnable task) {
        if (activity != null) {
            activity.runOnUiThread(task);
        } else {
            handler.post(task);
        }
    }

    /** The object the page sees as window.xmBridge; the page calls it on the web view's JS thread. */
    public class Bridge {
        @JavascriptInterface
        public void showBannerAd(String params, String callback) {
            runOnMain(() -> listener.onShowBannerAd(params, callback));
        }

        @JavascriptInterface
        public void showFullScreenAd(String params, String callback) {
            runOnMain(() -> listener.onShowFullScreenAd(params, callback));
        }

        @JavascriptInterface
        public void getId(String params, String callback) {
            runOnMain(() -> listener.onGetId(params, callback));
        }

        @JavascriptInterface
        public void closeAd(String params, String callback) {
            runOnMain(() -> listener.onCloseAd(params, callback));
        }

        @JavascriptInterface
        public void interceptBack(String js) {
            runOnMain(() -> listener.onInterceptBack(js));
        }
    }

    /** The pages' client: being set, it keeps the page's own links in this web view. */
    public static class PageViewClient extends WebViewClient {
    }
}
