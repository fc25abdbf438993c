package browser.adblock;

import android.webkit.JavascriptInterface;

import yz.app.log.YzLogger;

/**
 * 广告拦截上报器
 * 接收 JavaScript 接口调用，记录被拦截的广告资源
 * 并将记录传递给 AdBlockManager
 *
 * @see AdBlockManager
 */
public class AdBlockReporter {
    /**
     * Log tag for the record output below.
     */
    public static final String TAG = "a";
    /** JavaScript 接口名称 */
    public static String INTERFACE_NAME = "AdBlockApi";

    /**
     * 记录拦截信息
     * 由 JavaScript 调用，记录被拦截的广告资源
     * 
     * @param url     当前页面 URL
     * @param host    域名
     * @param src     被拦截的资源地址
     * @param tag     元素标记
     * @param success 是否成功
     */
    @JavascriptInterface
    public void record(String url, String host, String src, String tag, boolean success) {
        // success is only logged. addRecord does its own checks on the ad-block switch and on
        // empty url or host, so a call may store nothing.
        AdBlockManager.getInstance().addRecord(url, host, src, tag);
        YzLogger.d(TAG,
                "record: \n url : " + url + " \n host : " + host + " \n src : " + src + " \n tag : " + tag
                        + " \n success : " + success);
    }

}
