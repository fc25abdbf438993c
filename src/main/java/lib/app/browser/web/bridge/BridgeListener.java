package lib.app.browser.web.bridge;

/**
 * What the page asks for through XwebView's bridge; each call comes on the main thread. params is
 * the page's JSON, callback the name of the page's function that gets the answers.
 */
public interface BridgeListener {

    /** A banner or native ad shown in the page's containers. */
    void onShowBannerAd(String params, String callback);

    /** A reward video or interstitial ad. */
    void onShowFullScreenAd(String params, String callback);

    /** Echoes the id of {"isAes":..,"id":..} back to the page. */
    void onGetId(String params, String callback);

    /** Removes the banner or native ad. */
    void onCloseAd(String params, String callback);

    /** The page's function to run on the next back press instead of going back. */
    void onInterceptBack(String js);
}
