/*
 * Hosts a web page in a tab and serves its ad requests. The page calls the bridge listener built
 * in initWebView, and each request is parsed into a JsBridgeBean and routed by adType to a banner,
 * native template, reward video or interstitial loader. Every SDK event goes back to the page as a
 * JSON bean with a logType, sent through callJavascript. The tab's ad config (tabAd), chosen in
 * onCreate, gates the page load and all full-screen requests. Ad objects, the loading dialog and
 * its handler live in fields, so later requests replace them and destroyAds, run from
 * onDestroyView, releases them.
 */
package com.fennovel.xsbrowser.browser.tabs.xmtab;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gyf.immersionbar.ImmersionBar;
import com.jalladex.adshell.adcore.AdDetailType;
import com.jalladex.adshell.adcore.AdType;
import com.jalladex.adshell.model.AdBean;
import com.fennovel.xsbrowser.browser.tabs.BaseTabFragment;
import com.fennovel.xsbrowser.browser.xm.JsBridgeBean;
import com.fennovel.xsbrowser.browser.xm.XwebView;
import com.fennovel.xsbrowser.http.bean.TabAdBean;
import com.fennovel.xsbrowser.http.bean.TabBean;
import com.fennovel.xsbrowser.utils.send.AdSendType;
import com.fennovel.xsbrowser.widget.LoadingDialog;
import com.muniu.potatobrowser.R;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import app.search2.SearchConfig;
import app.ad.BaseAdListener;
import analytics.report.AdEventSender;
import lib.app.browser.web.bridge.BridgeListener;
import app.ad.helper.AdLoadHelper;
import app.ad.helper.SplashAdHelper;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import yz.app.log.YzLogger;
import yz.app.util.ActivityUtilsKt;
import ad.loader.AdParams;
import com.blankj.utilcode.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XMTabFragment extends BaseTabFragment {

    public FrameLayout frameContainer;
    /**
     * Null until initWebView and again after destroyAds; callJavascript and onGetId check it
     * before use.
     */
    public XwebView webView;
    /**
     * pageUrl and pageReady are set by onInterceptBack and cleared at every page start.
     */
    public String pageUrl;
    public boolean pageReady;
    public JsBridgeBean bridgeBean;
    public TabAdBean tabAd;
    /**
     * Written by CsjBannerLoadListener with the latest loaded express banner; destroyAds destroys
     * and clears it.
     */
    public TTNativeExpressAd ttExpressAd;

    /**
     * The bottom container takes banner types 4 and 5, including the unified banner view; the
     * middle one below takes types 13 and 14, including the native template view.
     */
    public FrameLayout bannerBottomContainer;

    public FrameLayout bannerMiddleContainer;


    /**
     * Static, so all instances of this fragment share one banner view; onCloseAd and destroyAds
     * destroy it and reset it to null.
     */
    public static UnifiedBannerView bannerView;

    public static String logTag = "XmSdkActivity";
    /**
     * Built with the no-argument constructor, so it runs work on the looper of the thread that
     * creates the fragment; the Async dialog helpers post through it whatever thread an SDK
     * callback arrives on.
     */
    public Handler handler = new Handler();
    public LoadingDialog loadingDialog;
    /**
     * Posted 5 s after a dialog appears; it only makes the dialog cancelable and doesn't close it.
     */
    public Runnable cancelDialogRunnable = () -> enableLoadingDialogCancel();
    /**
     * Created lazily by either interstitial loader and reused for every later interstitial until
     * destroyAds drops it.
     */
    public AdLoadHelper interstitialHelper;
    public NativeExpressADView nativeExpressAdView;
    public NativeExpressAD nativeExpressAd;
    public UnifiedInterstitialAD interstitialAd;

    /**
     * The field is cleared after cancelling, so a second call does nothing; an exception from
     * cancel is printed and swallowed.
     */
    private void dismissLoadingDialog() {
        try {
            if (loadingDialog != null) {
                loadingDialog.cancel();
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void enableLoadingDialogCancel() {
        if (loadingDialog != null) {
            loadingDialog.setCancelable(true);
        }

    }

    private void showLoadingDialog() {
        // A second ad asked for before the first answers replaces its dialog.
        dismissLoadingDialog();
        // The new dialog starts non-cancelable, so the user can't back out of it until
        // cancelDialogRunnable runs 5000 ms later.
        loadingDialog = LoadingDialog.show(getActivity());
        loadingDialog.setCancelable(false);
        handler.postDelayed(cancelDialogRunnable, 5000);
    }


    public static XMTabFragment newInstance() {
        Bundle args = new Bundle();
        XMTabFragment fragment = new XMTabFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes the ad config of the first tab whose url is the ID_XM_TAB marker and that has an
        // ad; matching tabs without an ad are passed over. With no match tabAd stays null, so no
        // page is loaded and every full-screen request returns without replying.
        List<TabBean> tabs = SearchConfig.getInstance().getTabs();
        if (CollectionUtils.isNotEmpty(tabs)) {
            for (TabBean tab : tabs) {
                if (TextUtils.equals(tab.getUrl(), "ID_XM_TAB")) {
                    if (tab.getAd() != null){
                        tabAd = tab.getAd();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the view exists and applyStatusBar doesn't take its
        // null-view return.
        applyStatusBar();
    }


    /******************初始化WebView********************/
    public final void initWebView() {
        // Page-to-native callbacks: each receives the request JSON and the name of the page
        // function to answer through.
        webView = new XwebView(getActivity(), new BridgeListener() {
            @Override
            public void onInterceptBack(String url) {
                try {
                    // The reported url is stored only while the web view exists; onPageStarted
                    // clears it again on the next navigation.
                    if (webView != null) {
                        pageUrl = url;
                        pageReady = true;
                    }
                } catch (Exception e) {
                    YzLogger.error(e.getMessage());
                }

            }

            @Override
            public void onShowBannerAd(String adJson, String callback) {
                // Kept in a field because onCloseAd reads its adType to choose which container
                // to clear; each request overwrites it.
                bridgeBean = new Gson().fromJson(adJson, JsBridgeBean.class);
                String requestId = bridgeBean.requestId;
                // A request without a pid is dropped with no reply to the page.
                if (TextUtils.isEmpty(bridgeBean.pid)) {
                    return;
                }
                // Types 4 and 13 share the express banner loader, and the type later picks the
                // container; types other than 4, 5, 13 and 14 are ignored.
                switch (bridgeBean.adType) {
                    case 4: // 穿山甲Banner
                        loadCsjBanner(bridgeBean, callback);
                        break;
                    case 5: // 广点通Banner
                        loadGdtBanner(bridgeBean, callback);
                        break;
                    case 14: // 广点通modal
                        loadGdtNativeExpress(bridgeBean, callback);
                        break;
                    case 13: // 穿山甲modal
                        loadCsjBanner(bridgeBean, callback);
                        break;
                }
            }

            @Override
            public void onShowFullScreenAd(String adJson, String callback) {
                // Each case reports a REQUEST event for its source, then uses the tab's configured
                // placement when ad_use_type is "1"; otherwise it builds a one-source place from
                // the page's pid. Without tabAd only the loader's own null check runs, so nothing
                // loads and the page gets no reply.
                JsBridgeBean bean = new Gson().fromJson(adJson, JsBridgeBean.class);
                Log.e("bean", bean.pid + "--" + bean.requestId + "--" + bean.adType);
                switch (bean.adType) {
                    case 2: //广点通视频
                        if (tabAd != null) {
                            // Reward video types (2, 3, 1, 17, 1003) report through
                            // reportXmTabGameAd; the interstitial types use reportXmTabAd.
                            AdEventSender.INSTANCE.reportXmTabGameAd(AdType.GDT, AdSendType.REQUEST, tabAd.getInteract_id());
                        }
                        if (tabAd != null && TextUtils.equals("1", tabAd.getAd_use_type())) {
                            requestRewardVideo(bean, callback);
                        } else {
                            // The one-source place pairs this case's source name with the page's
                            // pid; cases 3, 1, 17 and 1003 do the same with their own source
                            // names.
                            AdBean.AdPlace adPlace = createAdPlace("rewardVideo", "gdt", bean.pid);
                            requestRewardVideoWithPlace(bean, adPlace, callback);
                        }
                        break;
                    case 3: //快手视频
                        if (tabAd != null) {
                            AdEventSender.INSTANCE.reportXmTabGameAd(AdType.KS, AdSendType.REQUEST, tabAd.getInteract_id());
                        }
                        if (tabAd != null && TextUtils.equals("1", tabAd.getAd_use_type())) {
                            requestRewardVideo(bean, callback);
                        } else {
                            AdBean.AdPlace adPlace = createAdPlace("rewardVideo", "ks", bean.pid);
                            requestRewardVideoWithPlace(bean, adPlace, callback);
                        }
                        break;
                    case 23: //快手
                        if (tabAd != null) {
                            AdEventSender.INSTANCE.reportXmTabAd(AdType.KS, AdSendType.REQUEST, tabAd.getInteract_id());
                        }
                        if (tabAd != null && TextUtils.equals("1", tabAd.getAd_use_type())) {
                            // Type 23 is the only interstitial case that reports the KS source;
                            // like 19, 20, 1002 and 1004 it asks for landscape.
                            requestInterstitial(true, bean, callback);
                        } else {
                            requestInterstitialWithPlace(true, bean, AdType.KS, createAdPlace("table", "ks", bean.pid), callback);
                        }
                        break;
                    case 1: //穿山甲视频
                        if (tabAd != null) {
                            AdEventSender.INSTANCE.reportXmTabGameAd(AdType.TT, AdSendType.REQUEST, tabAd.getInteract_id());
                        }
                        if (tabAd != null && TextUtils.equals("1", tabAd.getAd_use_type())) {
                            requestRewardVideo(bean, callback);
                        } else {
                            AdBean.AdPlace adPlace = createAdPlace("rewardVideo", "csj", bean.pid);
                            requestRewardVideoWithPlace(bean, adPlace, callback);
                        }
                        break;
                    case 1008: //穿山甲
                        if (tabAd != null) {
                            AdEventSender.INSTANCE.reportXmTabAd(AdType.TT, AdSendType.REQUEST, tabAd.getInteract_id());
                        }
                        if (tabAd != null && TextUtils.equals("1", tabAd.getAd_use_type())) {
                            requestInterstitial(false, bean, callback);
                        } else {
                            requestInterstitialWithPlace(false, bean, AdType.TT, createAdPlace("table", "csj", bean.pid), callback);
                        }
                        break;
                    case 19: //穿山甲插屏
                        if (tabAd != null) {
                            AdEventSender.INSTANCE.reportXmTabAd(AdType.TT, AdSendType.REQUEST, tabAd.getInteract_id());
                        }
                        if (tabAd != null && TextUtils.equals("1", tabAd.getAd_use_type())) {
                            requestInterstitial(true, bean, callback);
                        } else {
                            requestInterstitialWithPlace(true, bean, AdType.TT, createAdPlace("table", "csj", bean.pid), callback);
                        }
                        break;
                    case 20: // 广点通插屏
                        if (tabAd != null) {
                            AdEventSender.INSTANCE.reportXmTabAd(AdType.GDT, AdSendType.REQUEST, tabAd.getInteract_id());
                        }
                        if (tabAd != null && TextUtils.equals("1", tabAd.getAd_use_type())) {
                            requestInterstitial(true, bean, callback);
                        } else {
                            requestInterstitialWithPlace(true, bean, AdType.GDT, createAdPlace("table", "gdt", bean.pid), callback);
                        }
                        break;
                    case 17: // 激励视频（百度）
                        if (tabAd != null) {
                            AdEventSender.INSTANCE.reportXmTabGameAd(AdType.BAIDU, AdSendType.REQUEST, tabAd.getInteract_id());
                        }
                        if (tabAd != null && TextUtils.equals("1", tabAd.getAd_use_type())) {
                            requestRewardVideo(bean, callback);
                        } else {
                            requestRewardVideoWithPlace(bean, createAdPlace("rewardVideo", "baidu", bean.pid), callback);
                        }
                        break;
                    case 1002: // 插屏回调（百度）
                        if (tabAd != null) {
                            AdEventSender.INSTANCE.reportXmTabAd(AdType.BAIDU, AdSendType.REQUEST, tabAd.getInteract_id());
                        }
                        if (tabAd != null && TextUtils.equals("1", tabAd.getAd_use_type())) {
                            requestInterstitial(true, bean, callback);
                        } else {
                            requestInterstitialWithPlace(true, bean, AdType.BAIDU, createAdPlace("table", "baidu", bean.pid), callback);
                        }
                        break;
                    case 1003: // 激励视频（gromore）
                        if (tabAd != null) {
                            AdEventSender.INSTANCE.reportXmTabGameAd(AdType.gromore, AdSendType.REQUEST, tabAd.getInteract_id());
                        }
                        if (tabAd != null && TextUtils.equals("1", tabAd.getAd_use_type())) {
                            requestRewardVideo(bean, callback);
                        } else {
                            requestRewardVideoWithPlace(bean, createAdPlace("rewardVideo", "gromore", bean.pid), callback);
                        }
                        break;
                    case 1004: // 插屏回调（gromore）
                        if (tabAd != null) {
                            AdEventSender.INSTANCE.reportXmTabAd(AdType.gromore, AdSendType.REQUEST, tabAd.getInteract_id());
                        }
                        if (tabAd != null && TextUtils.equals("1", tabAd.getAd_use_type())) {
                            requestInterstitial(true, bean, callback);
                        } else {
                            requestInterstitialWithPlace(true, bean, AdType.gromore, createAdPlace("table", "gromore", bean.pid), callback);
                        }
                        break;
                    case 1007: // 插屏（gromore）
                        if (tabAd != null) {
                            AdEventSender.INSTANCE.reportXmTabAd(AdType.gromore, AdSendType.REQUEST, tabAd.getInteract_id());
                        }
                        if (tabAd != null && TextUtils.equals("1", tabAd.getAd_use_type())) {
                            requestInterstitial(false, bean, callback);
                        } else {
                            requestInterstitialWithPlace(false, bean, AdType.gromore, createAdPlace("table", "gromore", bean.pid), callback);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onGetId(String result, String callback) {
                if (callback != null) {
                    // The result must be a JSON object holding isAes and id; a missing key makes
                    // get return null and the following getAs call throw.
                    JsonObject object = new JsonParser().parse(result).getAsJsonObject();
                    boolean isAes = object.get("isAes").getAsBoolean();
                    String text = object.get("id").getAsString();
                    if (webView != null) {
                        // Only the id is passed on: Gson turns it into a JSON string literal, so
                        // abc reaches runJs as "abc".
                        webView.runJs(callback, new Gson().toJson(text));
                    }
                }
            }

            @Override
            public void onCloseAd(String adJson, String callback) {
                // Uses bridgeBean from the latest onShowBannerAd: types 4 and 5 live in the bottom
                // container, 13 and 14 in the middle one. The static unified banner is destroyed
                // whatever the type.
                if (bridgeBean != null && (bridgeBean.adType == 4 || bridgeBean.adType == 5)) {
                    bannerBottomContainer.removeAllViews();
                } else if (bridgeBean != null && (bridgeBean.adType == 13 || bridgeBean.adType == 14)) {
                    bannerMiddleContainer.removeAllViews();
                }
                if (bannerView != null) {
                    bannerView.destroy();
                    bannerView = null;
                }
            }
        });
        // The web view is added to frameContainer, so onViewCreated has to find the containers
        // before calling initWebView.
        webView.setActivity(getActivity());
        frameContainer.addView(webView);

        webView.setWebViewClient(new XwebView.PageViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The base client's page-start handling runs first, then the flags are reset.
                super.onPageStarted(view, url, favicon);
                // Reset on every navigation, so pageReady reflects only the page reported by the
                // latest onInterceptBack.
                pageReady = false;
                pageUrl = null;
            }
        });

        // The page address comes from the tab's ad config; without it the web view stays blank and
        // the bridge is never called.
        if (tabAd != null) {
            webView.loadUrl(tabAd.getUrl());
        }
    }

    // 触达穿山甲
    public final void loadCsjBanner(JsBridgeBean jsBridgeBean, String callback) {
        //创建TTAdNative对象
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(getActivity());
        //banner广告位id
        String codeId = jsBridgeBean.pid;
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(600, 0)
                .build();

        //请求广告，对请求回调的广告作渲染处理
        adNative.loadBannerExpressAd(adSlot, new CsjBannerLoadListener(this, jsBridgeBean, callback));
    }

    // 触达广点通
    public final void loadGdtBanner(JsBridgeBean jsBridgeBean, String callback) {
        // 创建广告view; an earlier banner gives way to it
        if (bannerView != null) {
            // The earlier banner is detached from the bottom container and destroyed before the
            // static field is replaced.
            bannerBottomContainer.removeView(bannerView);
            bannerView.destroy();
        }
        // The listener forwards SDK events to the page: no ad sends 11, received 12, exposure 5,
        // closed 8, click 2. Leaving the app is only logged.
        bannerView = new UnifiedBannerView(getActivity(), jsBridgeBean.pid, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.e(getLogTag(), "Banner广告加载失败: onNoAD");
                String data = buildSimpleCallbackJson(jsBridgeBean.requestId, 11);
                callJavascript(callback, data);
            }

            @Override
            public void onADReceive() {
                Log.e(getLogTag(), "Banner广告加载成功回调: onADReceive");
                String data = buildSimpleCallbackJson(jsBridgeBean.requestId, 12);
                callJavascript(callback, data);
            }

            @Override
            public void onADExposure() {
                Log.e(getLogTag(), "Banner广告曝光: onADExposure");
                String data = buildSimpleCallbackJson(jsBridgeBean.requestId, 5);
                callJavascript(callback, data);
            }

            @Override
            public void onADClosed() {
                Log.e(getLogTag(), "广告关闭: onADClosed");
                String data = buildSimpleCallbackJson(jsBridgeBean.requestId, 8);
                callJavascript(callback, data);
            }

            @Override
            public void onADClicked() {
                Log.e(getLogTag(), "Banner广告点击: onADClicked");
                String data = buildSimpleCallbackJson(jsBridgeBean.requestId, 2);
                callJavascript(callback, data);
            }

            @Override
            public void onADLeftApplication() {
                Log.e(getLogTag(), "广告点击离开 APP : onADLeftApplication");
            }
        });
        // Added with full screen width and a 6.4:1 ratio from createBannerLayoutParams, before
        // loadAD starts the request.
        bannerBottomContainer.addView(bannerView, createBannerLayoutParams());
        // 加载广告
        bannerView.loadAD();
    }

    // 触达广点通模版广告
    public final void loadGdtNativeExpress(JsBridgeBean jsBridgeBean, String callback) {

        //请求广告，对请求回调的广告作渲染处理
        nativeExpressAd = new NativeExpressAD(getActivity(), new ADSize(390, -2), jsBridgeBean.pid, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                // A successful load is reported (12) before showNativeExpressAd renders and
                // attaches the view.
                String data = buildSimpleCallbackJson(jsBridgeBean.requestId, 12);
                callJavascript(callback, data);
                showNativeExpressAd(jsBridgeBean, callback, adList);
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
                YzLogger.info(getLogTag(), "onRenderFail: " + nativeExpressAdView);
                // A render failure is reported with the same logType 11 as no ad, with error code
                // 0 and an empty message.
                String data = buildSimpleCallbackJson(jsBridgeBean.requestId, 11);
                callJavascript(callback, data);
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                YzLogger.info(getLogTag(), "onRenderSuccess: " + nativeExpressAdView);
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
                YzLogger.info(getLogTag(), "onImpression: " + nativeExpressAdView);
                // Exposure sends 5 and a click sends 2, matching the banner loaders.
                String data = buildSimpleCallbackJson(jsBridgeBean.requestId, 5);
                callJavascript(callback, data);
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
                String data = buildSimpleCallbackJson(jsBridgeBean.requestId, 2);
                callJavascript(callback, data);
            }

            // Closing and leaving the app send nothing to the page.
            @Override
            public void onADClosed(NativeExpressADView adView) {
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
            }

            @Override
            public void onNoAD(AdError adError) {
                String data = buildSimpleCallbackJson(jsBridgeBean.requestId, 11);
                callJavascript(callback, data);
            }
        });
        if (nativeExpressAd != null) {
            // Asks for one ad; the result arrives later through onADLoaded or onNoAD.
            nativeExpressAd.loadAD(1);
        }

        // Runs right after the request starts, so the previous template view is destroyed and the
        // middle container emptied while the new ad is still loading.
        destroyNativeExpressAd();
        bannerMiddleContainer.removeAllViews();
    }

    /**
     * Destroys the current view but leaves the field set; destroyAds is the method that also
     * clears it.
     */
    public final void destroyNativeExpressAd() {
        if (nativeExpressAdView != null) {
            YzLogger.info(getLogTag(), "destroyAD");
            nativeExpressAdView.destroy();
        }
    }

    public final void showNativeExpressAd(JsBridgeBean jsBridgeBean, String callback, List<NativeExpressADView> adList) {
        // Only the first ad is used, and an empty list changes nothing. The previous view is
        // destroyed and the container emptied before the new one is rendered and added, so the
        // middle container ends up holding this one template ad.
        if (adList.size() > 0) {
            bannerMiddleContainer.removeAllViews();
            if (nativeExpressAdView != null) {
                nativeExpressAdView.destroy();
            }
            nativeExpressAdView = adList.get(0);
            if (nativeExpressAdView == null) return;
            nativeExpressAdView = adList.get(0);
            // Rendered before being added; its exposure and clicks are reported by the listener in
            // loadGdtNativeExpress.
            nativeExpressAdView.render();
            bannerMiddleContainer.removeAllViews();
            bannerMiddleContainer.addView(nativeExpressAdView);
        }
    }

    public final FrameLayout.LayoutParams createBannerLayoutParams() {
        // Full display width in pixels, with height width/6.4 rounded: a 1080 px wide screen gives
        // 1080 by 169 (168.75 rounded). getActivity() must be attached, or getWindowManager is
        // called on null.
        Point screenSize = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);
        int width = screenSize.x;
        int height = Math.round(width / 6.4f);
        return new FrameLayout.LayoutParams(width, height);
    }


    // 广告点击/关闭-回调
    public final void bindDislikeCallback(final JsBridgeBean jsBridgeBean, TTNativeExpressAd ad, final String callback) {
        // Handles the user's dislike choice on a loaded express banner; onShow and onCancel do
        // nothing.
        ad.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int i, String s, boolean b) {
                // A dislike sends 6 and removes the banner: type 4 from the bottom container and
                // 13 from the middle, where CsjBannerInteractionListener put it.
                String data = buildSimpleCallbackJson(jsBridgeBean.requestId, 6);
                callJavascript(callback, data);
                if (jsBridgeBean.adType == 4) {
                    bannerBottomContainer.removeAllViews();
                } else if (jsBridgeBean.adType == 13) {
                    bannerMiddleContainer.removeAllViews();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    //销毁广告
    public final void destroyAds() {
        // Releases the dialog, the ads, the helper and the web view, then drops pending handler
        // work, so no delayed dialog change runs after the view is gone. bannerView is static, so
        // the banner shared by all instances is destroyed too.
        dismissLoadingDialog();
        // nativeExpressAd is only dropped, not destroyed; the view it produced is destroyed below.
        nativeExpressAd = null;
        loadingDialog = null;
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if (ttExpressAd != null) {
            // The express banner stored by CsjBannerLoadListener.
            ttExpressAd.destroy();
            ttExpressAd = null;
        }

        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }

        if (nativeExpressAdView != null) {
            nativeExpressAdView.destroy();
            nativeExpressAdView = null;
        }

        if (interstitialHelper != null) {
            // Drops the shared interstitial helper, so the next interstitial request creates a new
            // one.
            interstitialHelper.destroy();
            interstitialHelper = null;
        }

        if (webView != null) {
            // Once webView is null, callJavascript from any late ad callback does nothing.
            webView.destroy();
            webView = null;
        }

        handler.removeCallbacks(cancelDialogRunnable);
        // Clears everything else queued on this handler, including dialog posts from the Async
        // helpers.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Short form for events without error detail: code 0 and an empty message, so a logType 11
     * sent this way carries extInfo {"errorCode":0,"errorMsg":""}.
     */
    public final String buildSimpleCallbackJson(String requestId, int logType) {
        return buildCallbackJson(requestId, logType, 0, "");
    }

    // logType 11 marks a failed load and carries the error code and message
    public final String buildCallbackJson(String requestId, int logType, Integer code, String msg) {

        // A fresh bean carries only requestId, logType and, for 11, extInfo; Gson leaves out null
        // fields by default, so other events serialize without extInfo.
        JsBridgeBean jsBridgeBean = new JsBridgeBean();

        jsBridgeBean.requestId = requestId;
        jsBridgeBean.logType = logType;
        if (logType == 11) {
            JsonObject object = new JsonObject();
            object.addProperty("errorCode", code);
            object.addProperty("errorMsg", msg);
            // extInfo holds the error object as a string, so the page receives it as escaped JSON
            // inside the outer JSON.
            jsBridgeBean.extInfo = String.valueOf(object);
        }
        YzLogger.info("Video", jsBridgeBean.extInfo);
        Gson gson = new Gson();
        String result = gson.toJson(jsBridgeBean);
        YzLogger.info("callback*", result);
        return result;
    }


    public final void callJavascript(String func, String value) {

        // Runs page function func with value as its argument by loading a javascript: URL; null or
        // empty parts become empty strings. Example: func cb and value
        // {"requestId":"r1","logType":5} give javascript:cb({"requestId":"r1","logType":5}).
        if (TextUtils.isEmpty(func)) {
            func = "";
        }
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        final String data = String.format("javascript:%s(%s)", func, value);
        // Skipped once the web view is gone or the fragment is no longer alive, so callbacks after
        // teardown don't reach the page.
        if (webView != null && ActivityUtilsKt.isFragmentAlive(XMTabFragment.this)) {
            try {

                webView.loadUrl(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /******************★★★★★★start加载激励视频★★★★★★ ********************/
    // 加载激励视频
    public final void requestRewardVideo(JsBridgeBean jsBridgeBean, String callback) {
        // Without tabAd nothing loads and the page gets no reply. Otherwise the request is handed
        // to SplashAdHelper.loadSplash, with the width being the screen width in dp: 1080 px at
        // density 3 gives 360.
        if (tabAd == null) return;
        SplashAdHelper splashAdHelper = new SplashAdHelper();
        AdParams.Builder builder = new AdParams.Builder();
        builder.setWidth(SizeUtils.px2dp(ScreenUtils.getScreenWidth()));
        // The tab's configured reward placement id is used, and the page's pid plays no part on
        // this path.
        builder.setPlaceId(tabAd.getReward_video());
        builder.setAdType(AdDetailType.REWARDVIDEOAD);
        builder.setListener(new BaseAdListener(AdDetailType.REWARDVIDEOAD) {
            // Mapping for the page: onAdLoaded only reports SKIPCLICK and onAdClicked sends 7.
            // onAdDismissed sends 6. onAdFailed is handled as the failure path, reporting ERROR and
            // sending 11 with code and message. onAdShown sends 12 and then 5.
            @Override
            public void onAdLoaded(AdType from) {
                if (tabAd != null) {
                    AdEventSender.INSTANCE.reportXmTabGameAd(from, AdSendType.SKIPCLICK, tabAd.getInteract_id());
                }
            }

            @Override
            public void onAdClicked(AdType from) {
                if (tabAd != null) {
                    AdEventSender.INSTANCE.reportXmTabGameAd(from, AdSendType.CLICK, tabAd.getInteract_id());
                }
                YzLogger.info(getLogTag(), "激励广告-点击");
                String data = buildSimpleCallbackJson(jsBridgeBean.requestId, 7);
                callJavascript(callback, data);
            }

            @Override
            public void onAdDismissed(AdType from, boolean preLoad) {
                String data = buildSimpleCallbackJson(jsBridgeBean.requestId, 6);
                callJavascript(callback, data);
                if (tabAd != null) {
                    AdEventSender.INSTANCE.reportXmTabGameAd(from, AdSendType.CLOSECLICK, tabAd.getInteract_id());
                }
            }

            @Override
            public void onAdFailed(AdType from, String pid, String message, String errorJson, boolean preload) {
                if (tabAd != null) {
                    AdEventSender.INSTANCE.reportXmTabGameAd(from, AdSendType.ERROR, tabAd.getInteract_id());
                }
                YzLogger.debug("errorJson" + errorJson);
                try {
                    // The chain hands on the failing source's code and message; errorJson lists
                    // every source's error.
                    JSONObject object = new JSONObject();
                    // optInt reads the pid string back as a number, so a pid that isn't numeric
                    // becomes code 0; the message is cast back to String for the error bean.
                    object.put("code", pid);
                    object.put("message", message);
                    YzLogger.info(getLogTag(), "激励广告-加载失败" + object.optInt("code") + "====" + object.get("message"));
                    String data = buildCallbackJson(jsBridgeBean.requestId, 11, object.optInt("code"), (String) object.get("message"));
                    callJavascript(callback, data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdShown(AdType from) {

                if (tabAd != null) {
                    AdEventSender.INSTANCE.reportXmTabGameAd(from, AdSendType.SHOW, tabAd.getInteract_id());
                }
                YzLogger.info(getLogTag(), "激励广告-加载成功");
                String data = buildSimpleCallbackJson(jsBridgeBean.requestId, 12);
                callJavascript(callback, data);
                YzLogger.info(getLogTag(), "激励广告-曝光");
                String onShow = buildSimpleCallbackJson(jsBridgeBean.requestId, 5);
                callJavascript(callback, onShow);

            }

            @Override
            public void onAdViewAttached(View adView, AdType from, String pid) {

            }
        });
        final AdParams adParams = builder.build();
        splashAdHelper.loadSplash(getActivity(), adParams);

    }

    // 根据广告位加载（激励视频）
    public final void requestRewardVideoWithPlace(JsBridgeBean jsBridgeBean, AdBean.AdPlace place, String callback) {
        // Same event mapping as requestRewardVideo, but the request also carries the one-source
        // place built from the page's pid, and the listener uses a local copy of requestId.
        if (tabAd == null) return;
        String requestId = jsBridgeBean.requestId;
        String pid = jsBridgeBean.pid;
        // An empty requestId or pid answers 11 with code 0 at once, with no ERROR report and no
        // load.
        if (TextUtils.isEmpty(requestId) || TextUtils.isEmpty(pid)) {
            callJavascript(callback, buildCallbackJson(requestId, 11, 0, "广告加载失败"));
            return;
        }
        SplashAdHelper splashAdHelper = new SplashAdHelper();
        AdParams.Builder builder = new AdParams.Builder();

        builder.setWidth(SizeUtils.px2dp(ScreenUtils.getScreenWidth()));
        builder.setPlaceId(tabAd.getReward_video());
        builder.setAdPlace(place);
        builder.setAdType(AdDetailType.REWARDVIDEOAD);
        builder.setListener(new BaseAdListener(AdDetailType.REWARDVIDEOAD) {
            @Override
            public void onAdLoaded(AdType from) {
                if (tabAd != null) {
                    AdEventSender.INSTANCE.reportXmTabGameAd(from, AdSendType.SKIPCLICK, tabAd.getInteract_id());
                }
            }

            @Override
            public void onAdClicked(AdType from) {
                if (tabAd != null) {
                    AdEventSender.INSTANCE.reportXmTabGameAd(from, AdSendType.CLICK, tabAd.getInteract_id());
                }
                YzLogger.info(getLogTag(), "激励广告-点击");
                String data = buildSimpleCallbackJson(requestId, 7);
                callJavascript(callback, data);
            }

            @Override
            public void onAdDismissed(AdType from, boolean preLoad) {
                String data = buildSimpleCallbackJson(requestId, 6);
                callJavascript(callback, data);
                if (tabAd != null) {
                    AdEventSender.INSTANCE.reportXmTabGameAd(from, AdSendType.CLOSECLICK, tabAd.getInteract_id());
                }
            }

            @Override
            public void onAdFailed(AdType from, String pid, String message, String errorJson, boolean preload) {
                if (tabAd != null) {
                    AdEventSender.INSTANCE.reportXmTabGameAd(from, AdSendType.ERROR, tabAd.getInteract_id());
                }
                YzLogger.debug("errorJson" + errorJson);
                try {
                    JSONObject object = new JSONObject();
                    // Same conversion of the pid string into the numeric code as in
                    // requestRewardVideo.
                    object.put("code", pid);
                    object.put("message", message);
                    YzLogger.info(getLogTag(), "激励广告-加载失败" + object.optInt("code") + "====" + object.get("message"));
                    String data = buildCallbackJson(requestId, 11, object.optInt("code"), (String) object.get("message"));
                    callJavascript(callback, data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdShown(AdType from) {

                if (tabAd != null) {
                    AdEventSender.INSTANCE.reportXmTabGameAd(from, AdSendType.SHOW, tabAd.getInteract_id());
                }
                YzLogger.info(getLogTag(), "激励广告-加载成功");
                String data = buildSimpleCallbackJson(requestId, 12);
                callJavascript(callback, data);
                YzLogger.info(getLogTag(), "激励广告-曝光");
                String onShow = buildSimpleCallbackJson(requestId, 5);
                callJavascript(callback, onShow);

            }

            @Override
            public void onAdViewAttached(View adView, AdType from, String pid) {

            }
        });
        final AdParams adParams = builder.build();
        splashAdHelper.loadSplash(getActivity(), adParams);

    }

    /******************★★★★★★end这里是激励视频★★★★★★ ********************/

    public final AdBean.AdPlace createAdPlace(String type, String sourceName, String sourcePid) {

        // Builds a place of the given type ("rewardVideo" or "table" in this fragment) whose
        // source list has one entry, naming the source and its placement id.
        AdBean.AdPlace adPlace = new AdBean.AdPlace();
        adPlace.setType(type);
        AdBean.AdSource adSource = new AdBean.AdSource();
        adSource.setAdSource(sourceName);
        adSource.setSdkPlaceId(sourcePid);
        List<AdBean.AdSource> sourceList = new ArrayList<>();
        sourceList.add(adSource);
        adPlace.setAdList(sourceList);
        return adPlace;
    }

    /******************★★★★★★start这里是插屏★★★★★★ ********************/

    // 加载插屏（无广告位渠道）
    public final void requestInterstitial(boolean landscape, JsBridgeBean jsBridgeBean, String callback) {
        // Without tabAd nothing happens and no dialog appears. Otherwise a non-cancelable loading
        // dialog is posted first, and it is closed on dismiss, failure or show.
        if (tabAd == null) return;
        if (interstitialHelper == null) {
            interstitialHelper = new AdLoadHelper();
        }
        showLoadingDialogAsync();
        AdParams.Builder builder = new AdParams.Builder();
        // Triggers 1008 and 1007 pass false for landscape.
        builder.setLandscape(landscape);
        // The tab's configured interstitial placement is used; the page's pid is ignored on this
        // path.
        builder.setPlaceId(tabAd.getInterstitial());
        builder.setAdType(AdDetailType.INTERSTITIAL);
        // Event mapping: a load only reports SKIPCLICK, a click sends 7, a dismiss 6, a failure 11
        // with code and message, and a show 12 then 5.
        builder.setListener(new BaseAdListener(AdDetailType.INTERSTITIAL) {
            @Override
            public void onAdLoaded(AdType from) {

                if (tabAd != null) {
                    AdEventSender.INSTANCE.reportXmTabAd(from, AdSendType.SKIPCLICK, tabAd.getInteract_id());
                }
            }

            @Override
            public void onAdClicked(AdType from) {
                YzLogger.info(getLogTag(), "插屏广告-点击");

                if (tabAd != null) {
                    AdEventSender.INSTANCE.reportXmTabAd(from, AdSendType.CLICK, tabAd.getInteract_id());
                }

                String data = buildSimpleCallbackJson(jsBridgeBean.requestId, 7);
                callJavascript(callback, data);
            }

            @Override
            public void onAdDismissed(AdType from, boolean preLoad) {
                dismissLoadingDialogAsync();

                String data = buildSimpleCallbackJson(jsBridgeBean.requestId, 6);
                callJavascript(callback, data);
                if (tabAd != null) {
                    AdEventSender.INSTANCE.reportXmTabAd(from, AdSendType.CLOSECLICK, tabAd.getInteract_id());
                }
            }

            @Override
            public void onAdFailed(AdType from, String pid, String message, String errorJson, boolean preload) {
                YzLogger.debug("errorJson" + errorJson);
                // The dialog is closed before the failure is reported, so a failed load doesn't
                // leave the non-cancelable dialog on screen.
                dismissLoadingDialogAsync();
                try {
                    if (tabAd != null) {
                        AdEventSender.INSTANCE.reportXmTabAd(from, AdSendType.ERROR, tabAd.getInteract_id());
                    }
                    // The chain hands on the failing source's code and message; errorJson lists
                    // every source's error.
                    JSONObject object = new JSONObject();
                    object.put("code", pid);
                    object.put("message", message);
                    YzLogger.info(getLogTag(), "插屏-加载失败" + object.optInt("code") + "====" + object.get("message"));
                    String data = buildCallbackJson(jsBridgeBean.requestId, 11, object.optInt("code"), (String) object.get("message"));
                    callJavascript(callback, data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdShown(AdType from) {
                // Closed as soon as the ad shows, since the ad then covers the page.
                dismissLoadingDialogAsync();
                YzLogger.info(getLogTag(), "插屏广告-加载成功");
                if (tabAd != null) {
                    AdEventSender.INSTANCE.reportXmTabAd(from, AdSendType.SHOW, tabAd.getInteract_id());
                }
                String data = buildSimpleCallbackJson(jsBridgeBean.requestId, 12);
                callJavascript(callback, data);
                YzLogger.info(getLogTag(), "插屏广告-曝光");
                String onShow = buildSimpleCallbackJson(jsBridgeBean.requestId, 5);
                callJavascript(callback, onShow);
            }

            @Override
            public void onAdViewAttached(View adView, AdType from, String pid) {

            }
        });
        final AdParams adParams = builder.build();
        interstitialHelper.loadAd(getActivity(), adParams);
    }

    // 加载插屏（有广告位渠道）
    public final void requestInterstitialWithPlace(boolean landscape, JsBridgeBean jsBridgeBean, AdType sourceType, AdBean.AdPlace place, String callback) {
        if (tabAd == null) return;
        // The dialog is posted before the input check, so the empty-input path also posts a
        // dismiss; both go through the handler, so the show runs before the dismiss.
        showLoadingDialogAsync();
        String requestId = jsBridgeBean.requestId;
        String pid = jsBridgeBean.pid;
        if (TextUtils.isEmpty(requestId) || TextUtils.isEmpty(pid)) {
            dismissLoadingDialogAsync();
            if (tabAd != null) {
                // This path reports ERROR for the source the caller passed in, since no SDK was
                // reached.
                AdEventSender.INSTANCE.reportXmTabAd(sourceType, AdSendType.ERROR, tabAd.getInteract_id());
            }
            callJavascript(callback, buildCallbackJson(requestId, 11, 0, "广告加载失败"));
            return;
        }
        if (interstitialHelper == null) {
            interstitialHelper = new AdLoadHelper();
        }
        AdParams.Builder builder = new AdParams.Builder();
        builder.setLandscape(landscape);
        // The request carries both the page's place and the tab's configured interstitial
        // placement id.
        builder.setAdPlace(place);
        builder.setPlaceId(tabAd.getInterstitial());
        builder.setAdType(AdDetailType.INTERSTITIAL);
        builder.setListener(new BaseAdListener(AdDetailType.INTERSTITIAL) {
            @Override
            public void onAdDismissed(AdType from, boolean preLoad) {
                // Same mapping as requestInterstitial, except that the listener uses a local copy
                // of requestId.
                dismissLoadingDialogAsync();
                String data = buildSimpleCallbackJson(requestId, 6);

                callJavascript(callback, data);
                if (tabAd != null) {
                    AdEventSender.INSTANCE.reportXmTabAd(from, AdSendType.CLOSECLICK, tabAd.getInteract_id());
                }
            }

            @Override
            public void onAdLoaded(AdType from) {
                if (tabAd != null) {
                    AdEventSender.INSTANCE.reportXmTabAd(from, AdSendType.SKIPCLICK, tabAd.getInteract_id());
                }
            }

            @Override
            public void onAdClicked(AdType from) {
                YzLogger.info(getLogTag(), "插屏广告-点击");
                if (tabAd != null) {
                    AdEventSender.INSTANCE.reportXmTabAd(from, AdSendType.CLICK, tabAd.getInteract_id());
                }
                String data = buildSimpleCallbackJson(requestId, 7);
                callJavascript(callback, data);
            }

            @Override
            public void onAdFailed(AdType from, String pid, String message, String errorJson, boolean preload) {
                YzLogger.debug("errorJson" + errorJson);
                dismissLoadingDialogAsync();
                try {
                    if (tabAd != null) {
                        AdEventSender.INSTANCE.reportXmTabAd(from, AdSendType.ERROR, tabAd.getInteract_id());
                    }
                    JSONObject object = new JSONObject();
                    object.put("code", pid);
                    object.put("message", message);
                    YzLogger.info(getLogTag(), "插屏-加载失败" + object.optInt("code") + "====" + object.get("message"));
                    String data = buildCallbackJson(requestId, 11, object.optInt("code"), (String) object.get("message"));
                    callJavascript(callback, data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdShown(AdType from) {
                dismissLoadingDialogAsync();
                YzLogger.info(getLogTag(), "插屏广告-加载成功");
                if (tabAd != null) {
                    AdEventSender.INSTANCE.reportXmTabAd(from, AdSendType.SHOW, tabAd.getInteract_id());
                }
                String data = buildSimpleCallbackJson(requestId, 12);
                callJavascript(callback, data);
                YzLogger.info(getLogTag(), "插屏广告-曝光");
                String onShow = buildSimpleCallbackJson(requestId, 5);
                callJavascript(callback, onShow);
            }

            @Override
            public void onAdViewAttached(View adView, AdType from, String pid) {

            }
        });
        final AdParams adParams = builder.build();
        interstitialHelper.loadAd(getActivity(), adParams);
    }
    /******************★★★★★★end这里是插屏★★★★★★ ********************/

    public final void showLoadingDialogAsync() {
        // Posted rather than run directly, so the dialog is built on the handler's thread whatever
        // thread calls; queued shows and dismisses run in call order.
        handler.post(() -> showLoadingDialog());
    }

    public final void dismissLoadingDialogAsync() {
        handler.post(() -> dismissLoadingDialog());
    }


    public final void applyStatusBar() {
        // Returns while the view isn't created; the status bar view is looked up inside this
        // fragment's own layout.
        if (getView() == null) {
            return;
        }
        // 透明状态栏
        ImmersionBar.with(getActivity())
                .statusBarView(getView().findViewById(R.id.status_bar_view))
                .statusBarDarkFont(false)
                .statusBarColor(android.R.color.black)
                .statusBarAlpha(0.0f)
                .init();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-applied each time the fragment is shown again, as onTabShow does.
        if (!hidden) {
            applyStatusBar();
        }
    }

    @Override
    public void onTabShow() {
        applyStatusBar();
    }

    @Override
    public void reloadContent() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The containers are found before initWebView, which adds the web view to frameContainer
        // and whose callbacks fill the banner containers.
        frameContainer = view.findViewById(R.id.frame_layout);
        bannerMiddleContainer = view.findViewById(R.id.bannerMiddle);
        bannerBottomContainer = view.findViewById(R.id.bannerBottom);
        initWebView();
    }


    @Override
    public void onDestroyView() {
        // Ads and the web view are released before the base view teardown.
        destroyAds();
        super.onDestroyView();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_xm_sdk_tab;
    }

    /**
     * Static, so the listener classes outside this fragment log under the same tag.
     */
    public static String getLogTag() {
        return logTag;
    }
}
