/*
 * Hosts a WebView page, opened through the ARouter path /xmsdk/web, and loads ads when the page
 * asks for them. The page calls in through the BridgeListener built in initWebView, and each call
 * carries JSON that Gson turns into a JsBridgeBean. The bean's adType picks a banner, native
 * express, interstitial or reward video loader. Loaders answer by building a payload with
 * buildCallbackPayload and running the page's callback through evaluateJs. Ad objects, the loading
 * dialog and the web view are kept in fields so destroyAllAds can release them in onDestroy, and a
 * page-registered back handler runs before normal back navigation.
 */
package com.fennovel.xsbrowser.browser.xm;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalladex.adshell.adcore.AdDetailType;
import com.jalladex.adshell.adcore.AdType;
import com.jalladex.adshell.model.AdBean;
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
import com.dorromex.baselib.nightmode.BaseNightModeActivity;

import ad.loader.AdParams;
import app.ad.BaseAdListener;
import analytics.report.AdEventSender;
import lib.app.browser.web.bridge.BridgeListener;
import app.ad.helper.AdLoadHelper;
import app.ad.helper.SplashAdHelper;
import yz.app.util.ActivityUtilsKt;
import yz.app.log.YzLogger;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Route(
        path = "/xmsdk/web"
)
public class XmSdkActivity extends BaseNightModeActivity {

    /**
     * Handler() binds to the looper of the constructing thread, which is the main thread for an
     * activity, so ad listeners post dialog work and the delayed cancel task here.
     */
    public Handler handler = new Handler();

    public UnifiedInterstitialAD interstitialAd;

    /**
     * callbackPending and pendingEventJs are set together by onInterceptBack and cleared together
     * by onPageStarted or by the back press that runs the handler, so a page's back handler lasts
     * for one press and never outlives its page.
     */
    public boolean callbackPending = false;
    public String pendingEventJs;
    public NativeExpressAD expressAd;

    /**
     * These fields stay null unless the Intent carries the extras. An adUseType of "1" selects the
     * loaders that use the place named by interstitialTitle or rewardVideoTitle; any other value,
     * null included, selects the loaders given a one-source AdPlace built from the page's pid.
     */
    @Autowired
    public String pageUrl, adUseType, interstitialTitle, rewardVideoTitle, interactId;
    public FrameLayout bannerMiddleContainer;
    public FrameLayout bannerBottomContainer;
    /**
     * Holds the last banner request from the page; onCloseAd reads its adType to decide which
     * container to clear, so each new banner request changes what a later close removes.
     */
    public JsBridgeBean bridgeBean;
    public static String logTag = "XmSdkActivity";
    /**
     * Null whenever no dialog is showing; showLoading and dismissLoading keep this in step, and
     * enableDialogCancel relies on it.
     */
    public LoadingDialog loadingDialog;
    /**
     * Created lazily and shared by both interstitial loaders until destroyAllAds destroys it;
     * reward videos use a new SplashAdHelper per request instead.
     */
    public AdLoadHelper adManager;
    public FrameLayout webContainer;
    public TTNativeExpressAd ttExpressAd;
    /**
     * Static, so it is shared by every instance of this activity; loadGdtBannerAd replaces it, and
     * onCloseAd and destroyAllAds destroy it and set it back to null.
     */
    public static UnifiedBannerView bannerView;
    /**
     * Null until initWebView runs and again after destroyAllAds; evaluateJs, onBackPressed and the
     * bridge callbacks check for null before using it.
     */
    public XwebView webView;
    public NativeExpressADView expressAdView;


    /**
     * The layout must be set before findViewById and inject must run before pageUrl is read.
     * Without a url no web view is created, so evaluateJs sends nothing and onBackPressed goes
     * straight to the superclass.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xm_sdk_activity);
        ARouter.getInstance().inject(this);
        webContainer = findViewById(R.id.frame_layout);
        bannerMiddleContainer = findViewById(R.id.bannerMiddle);
        bannerBottomContainer = findViewById(R.id.bannerBottom);
        YzLogger.log("getStringExtra", pageUrl);
        if (pageUrl != null) {
            initWebView(pageUrl); // 初始化WebView，加载页面
        }
    }

    /**
     * Releases the ads, the dialog, the web view and any queued handler work before the superclass
     * finishes destroying the activity.
     */
    @Override
    public void onDestroy() {
        destroyAllAds();
        super.onDestroy();
    }

    /**
     * Builds the web view with a bridge listener that routes page requests to the loaders below,
     * adds it to webContainer and loads pageUrl. The page client is set before loadUrl, so the
     * first page start also clears any pending back handler.
     */
    public final void initWebView(String pageUrl) {
        webView = new XwebView(this, new BridgeListener() {
            // Banner requests go through here and answer the page through callbackId.
            @Override
            public void onShowBannerAd(String params, String callbackId) {
                // bridgeBean is stored before the pid check, so even a request with an empty pid
                // becomes the one onCloseAd acts on.
                bridgeBean = new Gson().fromJson(params, JsBridgeBean.class);
                String requestId = bridgeBean.requestId;
                if (TextUtils.isEmpty(bridgeBean.pid)) return;
                // Types 4 and 13 both use the TT banner loader, which places 4 in the bottom
                // container and 13 in the middle one; type 5 uses a UnifiedBannerView in the
                // bottom container and 14 a native express ad in the middle. Any other type is
                // ignored and the page gets no callback.
                switch (bridgeBean.adType) {
                    case 4:
                    case 13:
                        loadTtBannerAd(bridgeBean, callbackId);
                        break;
                    case 5:
                        loadGdtBannerAd(bridgeBean, callbackId);
                        break;
                    case 14:
                        loadGdtNativeExpressAd(bridgeBean, callbackId);
                        break;
                }
            }

            // Full-screen requests use a local bean, so unlike banner requests they do not change
            // what onCloseAd clears.
            @Override
            public void onShowFullScreenAd(String params, String callbackId) {
                JsBridgeBean bean = new Gson().fromJson(params, JsBridgeBean.class);
                Log.e("bean", bean.pid + "--" + bean.requestId + "--" + bean.adType);
                // Each case first reports a REQUEST for its AdType: reward cases through
                // reportXmGameAd, interstitial cases through reportXmSdkAd. It then loads through
                // the configured place when adUseType is "1", or through a one-source AdPlace
                // built from its source name and the pid. For example, type 19 with adUseType "2"
                // reports TT, builds a "table" place with source "csj" and loads it with isHorizon
                // true. An unknown type is dropped with no callback.
                switch (bean.adType) {
                    case 2://激励-gdt
                        AdEventSender.INSTANCE.reportXmGameAd(AdType.GDT,
                                AdSendType.REQUEST, interactId);
                        if ("1".equals(adUseType)) {
                            loadRewardVideoAd(bean, callbackId);
                        } else {
                            AdBean.AdPlace adPlace = createAdPlace("rewardVideo", "gdt", bean.pid);
                            loadRewardVideoWithPlace(bean, adPlace, callbackId);
                        }
                        break;
                    case 1://激励-csj
                        AdEventSender.INSTANCE.reportXmGameAd(AdType.TT,
                                AdSendType.REQUEST, interactId);
                        if ("1".equals(adUseType)) {
                            loadRewardVideoAd(bean, callbackId);
                        } else {
                            AdBean.AdPlace adPlace = createAdPlace("rewardVideo", "csj", bean.pid);
                            loadRewardVideoWithPlace(bean, adPlace, callbackId);
                        }
                        break;
                    case 3://激励-ks
                        AdEventSender.INSTANCE.reportXmGameAd(AdType.KS,
                                AdSendType.REQUEST, interactId);
                        if ("1".equals(adUseType)) {
                            loadRewardVideoAd(bean, callbackId);
                        } else {
                            AdBean.AdPlace adPlace = createAdPlace("rewardVideo", "ks", bean.pid);
                            loadRewardVideoWithPlace(bean, adPlace, callbackId);
                        }
                        break;
                    case 17://激励-百度
                        AdEventSender.INSTANCE.reportXmGameAd(AdType.BAIDU,
                                AdSendType.REQUEST, interactId);
                        if ("1".equals(adUseType)) {
                            loadRewardVideoAd(bean, callbackId);
                        } else {
                            AdBean.AdPlace adPlace = createAdPlace("rewardVideo", "baidu", bean.pid);
                            loadRewardVideoWithPlace(bean, adPlace, callbackId);
                        }
                        break;
                    case 1003://激励-gromore
                        AdEventSender.INSTANCE.reportXmGameAd(AdType.gromore,
                                AdSendType.REQUEST, interactId);
                        if ("1".equals(adUseType)) {
                            loadRewardVideoAd(bean, callbackId);
                        } else {
                            AdBean.AdPlace adPlace = createAdPlace("rewardVideo", "gromore", bean.pid);
                            loadRewardVideoWithPlace(bean, adPlace, callbackId);
                        }
                        break;
                    case 20://插屏-gdt
                        AdEventSender.INSTANCE.reportXmSdkAd(AdType.GDT,
                                AdSendType.REQUEST, interactId);
                        if ("1".equals(adUseType)) {
                            loadInterstitialAd(true, bean, callbackId);
                        } else {
                            AdBean.AdPlace adPlace = createAdPlace("table", "gdt", bean.pid);
                            loadInterstitialWithPlaceAd(true, bean, AdType.GDT, adPlace, callbackId);
                        }
                        break;
                    case 19://插屏-csj
                        AdEventSender.INSTANCE.reportXmSdkAd(AdType.TT,
                                AdSendType.REQUEST, interactId);
                        if ("1".equals(adUseType)) {
                            loadInterstitialAd(true, bean, callbackId);
                        } else {
                            AdBean.AdPlace adPlace = createAdPlace("table", "csj", bean.pid);
                            loadInterstitialWithPlaceAd(true, bean, AdType.TT, adPlace, callbackId);
                        }
                        break;
                    case 23://插屏-ks
                        AdEventSender.INSTANCE.reportXmSdkAd(AdType.KS,
                                AdSendType.REQUEST, interactId);
                        if ("1".equals(adUseType)) {
                            loadInterstitialAd(true, bean, callbackId);
                        } else {
                            AdBean.AdPlace adPlace = createAdPlace("table", "ks", bean.pid);
                            loadInterstitialWithPlaceAd(true, bean, AdType.KS, adPlace, callbackId);
                        }
                        break;
                    case 1002://插屏-baidu
                        AdEventSender.INSTANCE.reportXmSdkAd(AdType.BAIDU,
                                AdSendType.REQUEST, interactId);
                        if ("1".equals(adUseType)) {
                            loadInterstitialAd(true, bean, callbackId);
                        } else {
                            AdBean.AdPlace adPlace = createAdPlace("table", "baidu", bean.pid);
                            loadInterstitialWithPlaceAd(true, bean, AdType.BAIDU, adPlace, callbackId);
                        }
                        break;
                    case 1004://插屏gromore
                        AdEventSender.INSTANCE.reportXmSdkAd(AdType.gromore,
                                AdSendType.REQUEST, interactId);
                        if ("1".equals(adUseType)) {
                            loadInterstitialAd(true, bean, callbackId);
                        } else {
                            AdBean.AdPlace adPlace = createAdPlace("table", "gromore", bean.pid);
                            loadInterstitialWithPlaceAd(true, bean, AdType.gromore, adPlace, callbackId);
                        }
                        break;
                    // Cases 1008 and 1007 repeat the TT and gromore interstitial paths with
                    // isHorizon false, so setLandscape receives false.
                    case 1008:
                        AdEventSender.INSTANCE.reportXmSdkAd(AdType.TT,
                                AdSendType.REQUEST, interactId);
                        if ("1".equals(adUseType)) {
                            loadInterstitialAd(false, bean, callbackId);
                        } else {
                            AdBean.AdPlace adPlace = createAdPlace("table", "csj", bean.pid);
                            loadInterstitialWithPlaceAd(false, bean, AdType.TT, adPlace, callbackId);
                        }
                        break;
                    case 1007:
                        AdEventSender.INSTANCE.reportXmSdkAd(AdType.gromore,
                                AdSendType.REQUEST, interactId);
                        if ("1".equals(adUseType)) {
                            loadInterstitialAd(false, bean, callbackId);
                        } else {
                            AdBean.AdPlace adPlace = createAdPlace("table", "gromore", bean.pid);
                            loadInterstitialWithPlaceAd(false, bean, AdType.gromore, adPlace, callbackId);
                        }
                        break;
                }
            }

            // Answers only when a callback name is given. A missing id key makes get return null
            // and getAsString throw. Gson.toJson quotes and escapes the id, so abc reaches the
            // page as the JS string "abc".
            @Override
            public void onGetId(String dataJson, String callback) {
                if (callback != null) {
                    JsonObject jsonObject = new JsonParser().parse(dataJson).getAsJsonObject();
                    boolean isAes = jsonObject.get("isAes").getAsBoolean();
                    String id = jsonObject.get("id").getAsString();
                    if (null != getWebView()) {
                        getWebView().runJs(callback, new Gson().toJson(id));
                    }
                }
            }

            // Clears the container of the last banner request's type, the bottom one for 4 and 5
            // and the middle one for 13 and 14, and clears none if no banner was ever requested.
            // It then destroys and forgets the shared UnifiedBannerView when one exists, whatever
            // the type.
            @Override
            public void onCloseAd(String params, String callback) {
                if (null != bridgeBean) switch (bridgeBean.adType) {
                    case 4://banner-csj
                    case 5://banner-gdt
                        getBannerBottomContainer().removeAllViews();
                        break;
                    case 13://banner-csj
                    case 14://feed-gdt
                        getBannerMiddleContainer().removeAllViews();
                        break;

                }
                if (null != getBannerView()) {
                    getBannerView().destroy();
                    setBannerView(null);
                }
            }

            // Stores the page's back handler only while a web view exists; the next back press
            // runs it instead of navigating.
            @Override
            public void onInterceptBack(String js) {
                try {
                    if (null != getWebView()) {
                        setPendingEventJs(js);
                        setCallbackPending(true);
                    }
                } catch (Exception e) {
                    YzLogger.error(e.getMessage());
                }
            }
        });

        webView.setActivity(this);
        webContainer.addView(webView);
        // A new page load drops any back handler set by the previous page, so a press after
        // navigation cannot run a handler the new page never registered.
        webView.setWebViewClient(new XwebView.PageViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                setCallbackPending(false);
                setPendingEventJs(null);
            }
        });
        webView.loadUrl(pageUrl);
    }

    /*
        1-banner  | 13-横幅 | 5-插屏 | 17-激励视频
    * */

    public final void loadTtBannerAd(JsBridgeBean bean, String callback) {
        // Requests one express banner for the page's pid with an accepted express size of 600 by
        // 0. The page gets code 12 on load, 11 on error or render failure, 2 on a click and 5 on
        // render success, and the rendered view is added to a container only after rendering
        // succeeds.
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(this);
        String requestId = bean.requestId;
        String pid = bean.pid;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(pid)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(600, 0)
                .build();

        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(logTag, "Banner广告加载失败: onError");
                String data = buildCallbackJson(requestId, 11);
                evaluateJs(callback, data);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list returns without any callback, so the page gets no answer
                // for that request.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                Log.e(logTag, "Banner广告加载成功回调: onNativeExpressAdLoad");
                String data = buildCallbackJson(requestId, 12);
                evaluateJs(callback, data);
                // Only the first ad is kept, and this field is the one destroyAllAds later
                // destroys.
                ttExpressAd = ads.get(0);
                // The carousel interval is 30 * 1000 = 30000 ms, or 30 seconds.
                ttExpressAd.setSlideIntervalTime(30 * 1000);
                ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.e(logTag, "Banner广告点击: onADClicked+TTAD");
                        String data = buildCallbackJson(requestId, 2);
                        evaluateJs(callback, data);
                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.e(logTag, "Banner广告加载失败: onNoAD");
                        String data = buildCallbackJson(requestId, 11);
                        evaluateJs(callback, data);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Log.e(logTag, "Banner广告曝光: onRenderSuccess");
                        String data = buildCallbackJson(requestId, 5);
                        evaluateJs(callback, data);
                        // The request's adType picks the container, 4 the bottom and 13 the
                        // middle, and the old views are removed first so each container shows one
                        // banner.
                        if (bean.adType == 4) {
                            getBannerBottomContainer().removeAllViews();
                            getBannerBottomContainer().addView(view);
                        } else if (bean.adType == 13) {
                            getBannerMiddleContainer().removeAllViews();
                            getBannerMiddleContainer().addView(view);
                        }
                    }
                });
                //注册dislike监听
                setDislikeCallback(bean, ttExpressAd, callback);
                //调用render开始渲染广告
                ttExpressAd.render();
            }
        });

    }

    /**
     * Builds a UnifiedBannerView for the pid, adds it to the bottom container and starts loading.
     * Its listener sends 11 when no ad arrives, 12 on receipt, 5 on exposure, 8 on close and 2 on
     * a click, and nothing when the user leaves the app.
     */
    public final void loadGdtBannerAd(JsBridgeBean bean, String callback) {
        String requestId = bean.requestId;
        String pid = bean.pid;
        // An earlier banner gives way to the new one.
        if (bannerView != null) {
            bannerBottomContainer.removeView(bannerView);
            bannerView.destroy();
        }
        // The view joins the container before loadAD, so it takes the box from
        // createBannerLayoutParams even before an ad arrives.
        bannerView = new UnifiedBannerView(this, pid, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.e(logTag, "Banner广告加载失败: onNoAD");
                String data = buildCallbackJson(requestId, 11);
                evaluateJs(callback, data);
            }

            @Override
            public void onADReceive() {
                Log.e(logTag, "Banner广告加载成功回调: onADReceive");
                String data = buildCallbackJson(requestId, 12);
                evaluateJs(callback, data);
            }

            @Override
            public void onADExposure() {
                Log.e(logTag, "Banner广告曝光: onADExposure");
                String data = buildCallbackJson(requestId, 5);
                evaluateJs(callback, data);
            }

            @Override
            public void onADClosed() {
                Log.e(logTag, "广告关闭: onADClosed");
                String data = buildCallbackJson(requestId, 8);
                evaluateJs(callback, data);
            }

            @Override
            public void onADClicked() {
                Log.e(logTag, "Banner广告点击: onADClicked");
                String data = buildCallbackJson(requestId, 2);
                evaluateJs(callback, data);
            }

            @Override
            public void onADLeftApplication() {
                Log.e(logTag, "广告点击离开 APP : onADLeftApplication");
            }
        });

        bannerBottomContainer.addView(bannerView, createBannerLayoutParams());
        bannerView.loadAD();
    }

    /**
     * Requests one native express ad 390 wide with automatic height. On load the page gets 12 and
     * showExpressAd places the first view; no ad or a render failure sends 11, an exposure 5 and a
     * click 2, while render success, close and leaving the app send nothing.
     */
    public final void loadGdtNativeExpressAd(JsBridgeBean bean, String callback) {
        String requestId = bean.requestId;
        String pid = bean.pid;
        expressAd = new NativeExpressAD(getApplicationContext(), new ADSize(390, ADSize.AUTO_HEIGHT),
                pid, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError error) {
                String data = buildCallbackJson(requestId, 11);
                evaluateJs(callback, data);
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                String data = buildCallbackJson(requestId, 12);
                evaluateJs(callback, data);
                showExpressAd(bean, callback, adList);
            }

            @Override
            public void onRenderFail(NativeExpressADView view) {
                YzLogger.info(getLogTag(), "onRenderFail: " + getExpressAdView());
                String data = buildCallbackJson(requestId, 11);
                evaluateJs(callback, data);
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                YzLogger.info(getLogTag(), "onRenderSuccess: " + getExpressAdView());


            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
                YzLogger.info(getLogTag(), "onImpression: " + getExpressAdView());
                String data = buildCallbackJson(requestId, 5);
                evaluateJs(callback, data);
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
                String data = buildCallbackJson(requestId, 2);
                evaluateJs(callback, data);
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
            }
        });
        expressAd.loadAD(1);


        // The previous express view is destroyed and the middle container emptied as part of every
        // request.
        destroyExpressAd();
        bannerMiddleContainer.removeAllViews();
    }

    /**
     * Loads an interstitial through the shared AdLoadHelper, using the place named by
     * interstitialTitle and the given landscape flag. A loading dialog is shown first and
     * dismissed when the ad shows, fails or is dismissed. The page gets 7 on a click, 11 with a
     * code and message on failure, 12 and then 5 when shown and 6 on dismissal, and each event is
     * also reported through reportXmSdkAd.
     */
    public final void loadInterstitialAd(boolean isHorizon, JsBridgeBean bean, String callback) {
        // Created lazily so repeated interstitial requests reuse one helper until destroyAllAds
        // destroys it.
        if (null == adManager) {
            adManager = new AdLoadHelper();
        }
        showLoadingAsync();
        AdParams.Builder builder = new AdParams.Builder();
        builder.setLandscape(isHorizon);
        builder.setPlaceId(interstitialTitle);
        builder.setAdType(AdDetailType.INTERSTITIAL);
        builder.setListener(new BaseAdListener(AdDetailType.INTERSTITIAL) {
            @Override
            public void onAdViewAttached(View view, AdType type, String alias) {
            }

            @Override
            public void onAdClicked(AdType adType) {
                YzLogger.info(getLogTag(), "插屏广告-点击");
                AdEventSender.INSTANCE.reportXmSdkAd(adType,
                        AdSendType.CLICK, interactId);
                String data = buildCallbackJson(bean.requestId, 7);
                evaluateJs(callback, data);
            }

            @Override
            public void onAdLoaded(AdType type) {
                AdEventSender.INSTANCE.reportXmSdkAd(type,
                        AdSendType.SKIPCLICK, interactId);
            }

            // The dialog dismissal is posted first so it takes effect even if building the failure
            // payload throws.
            @Override
            public void onAdFailed(AdType adType, String codeId, String id, String errorJson, boolean isCanceled) {
                YzLogger.debug("errorJson" + errorJson);
                dismissLoadingAsync();
                try {

                    AdEventSender.INSTANCE.reportXmSdkAd(adType,
                            AdSendType.ERROR, interactId);
                    // The chain hands on the failing source's code and message; errorJson lists
                    // every source's error.
                    JSONObject jsonObject = new JSONObject();
                    // codeId "403" is read back by optInt as 403, and a non-numeric code gives 0.
                    // If id is null, put removes the message key, get throws JSONException, and
                    // the page receives no failure callback.
                    jsonObject.put("code", codeId);
                    jsonObject.put("message", id);
                    YzLogger.info(getLogTag(), "插屏-加载失败" + jsonObject.optInt("code") + "====" + jsonObject.get("message"));
                    String data = buildCallbackPayload(bean.requestId, 11, jsonObject.optInt("code"), (String) jsonObject.get("message"));
                    evaluateJs(callback, data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Showing sends 12 and then 5 back to back, in that order, with no separate load
            // event.
            @Override
            public void onAdShown(AdType adType) {
                dismissLoadingAsync();
                YzLogger.info(getLogTag(), "插屏广告-加载成功");
                AdEventSender.INSTANCE.reportXmSdkAd(adType,
                        AdSendType.SHOW, interactId);
                String data = buildCallbackJson(bean.requestId, 12);
                evaluateJs(callback, data);
                YzLogger.info(getLogTag(), "插屏广告-曝光");
                String onShow = buildCallbackJson(bean.requestId, 5);
                evaluateJs(callback, onShow);
            }

            // A dismissal always sends 6, whatever the rewarded flag is.
            @Override
            public void onAdDismissed(AdType adType, boolean rewarded) {
                dismissLoadingAsync();
                String data = buildCallbackJson(bean.requestId, 6);
                evaluateJs(callback, data);
                AdEventSender.INSTANCE.reportXmSdkAd(adType,
                        AdSendType.CLOSECLICK, interactId);
            }
        });
        AdParams adParams = builder.build();
        adManager.loadAd(this, adParams);
    }

    /**
     * Loads a reward video through a new SplashAdHelper per call, using the place named by
     * rewardVideoTitle; no loading dialog is shown. Events are reported through reportXmGameAd and
     * sent to the page with the same codes as interstitials: 7, 11, 12 then 5, and 6.
     */
    public final void loadRewardVideoAd(JsBridgeBean bean, String callback) {

        SplashAdHelper splashAdHelper = new SplashAdHelper();
        AdParams.Builder builder = new AdParams.Builder();
        // ScreenUtils gives the width in pixels and px2dp converts it, so 1080 px at density 3
        // becomes 360 dp.
        builder.setWidth(SizeUtils.px2dp(ScreenUtils.getScreenWidth()));
        builder.setPlaceId(rewardVideoTitle);
        builder.setAdType(AdDetailType.REWARDVIDEOAD);
        builder.setListener(new BaseAdListener(AdDetailType.REWARDVIDEOAD) {
            @Override
            public void onAdViewAttached(View view, AdType type, String alias) {
            }


            @Override
            public void onAdClicked(AdType adType) {
                AdEventSender.INSTANCE.reportXmGameAd(adType,
                        AdSendType.CLICK, interactId);
                YzLogger.info(getLogTag(), "激励广告-点击");
                String data = buildCallbackJson(bean.requestId, 7);
                evaluateJs(callback, data);
            }

            @Override
            public void onAdLoaded(AdType type) {
                AdEventSender.INSTANCE.reportXmGameAd(type,
                        AdSendType.SKIPCLICK, interactId);
            }

            // Unlike the interstitial loaders, there is no dialog to dismiss, so a failure only
            // reports and answers the page.
            @Override
            public void onAdFailed(AdType adType, String codeId, String id, String errorJson, boolean isCanceled) {
                AdEventSender.INSTANCE.reportXmGameAd(adType,
                        AdSendType.ERROR, interactId);
                YzLogger.debug("errorJson" + errorJson);
                try {
                    // The chain hands on the failing source's code and message; errorJson lists
                    // every source's error.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", codeId);
                    jsonObject.put("message", id);
                    YzLogger.info(getLogTag(), "激励广告-加载失败" + jsonObject.optInt("code") + "====" + jsonObject.get("message"));
                    String data = buildCallbackPayload(bean.requestId, 11, jsonObject.optInt("code"), (String) jsonObject.get("message"));
                    evaluateJs(callback, data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdShown(AdType adType) {
                AdEventSender.INSTANCE.reportXmGameAd(adType,
                        AdSendType.SHOW, interactId);
                YzLogger.info(getLogTag(), "激励广告-加载成功");
                String data = buildCallbackJson(bean.requestId, 12);
                evaluateJs(callback, data);
                YzLogger.info(getLogTag(), "激励广告-曝光");
                String onShow = buildCallbackJson(bean.requestId, 5);
                evaluateJs(callback, onShow);
            }

            @Override
            public void onAdDismissed(AdType adType, boolean rewarded) {
                String data = buildCallbackJson(bean.requestId, 6);
                evaluateJs(callback, data);
                AdEventSender.INSTANCE.reportXmGameAd(adType,
                        AdSendType.CLOSECLICK, interactId);
            }

        });
        AdParams adParams = builder.build();
        splashAdHelper.loadSplash(this, adParams);
    }

    /**
     * Wraps one source in an AdPlace of the given type, so the loader has exactly one source to
     * try. For example, ("rewardVideo", "ks", pid) gives a rewardVideo place whose list holds the
     * pid under source "ks".
     */
    public final AdBean.AdPlace createAdPlace(String type, String source, String sdkPlaceId) {
        AdBean.AdPlace adPlace = new AdBean.AdPlace();
        adPlace.setType(type);
        AdBean.AdSource adSource = new AdBean.AdSource();
        adSource.setAdSource(source);
        adSource.setSdkPlaceId(sdkPlaceId);
        List<AdBean.AdSource> adSourceList = new ArrayList<>();
        adSourceList.add(adSource);
        adPlace.setAdList(adSourceList);
        return adPlace;

    }

    /**
     * Calls the page function named jscall with data as its argument by loading a javascript: URL,
     * so jscall cb with data {"a":1} becomes javascript:cb({"a":1}). An empty jscall or data
     * becomes "", and nothing runs when the web view is null or isActivityAlive reports false,
     * which drops callbacks that arrive after destroyAllAds.
     */
    public final void evaluateJs(String jscall, String data) {

        if (TextUtils.isEmpty(jscall)) {
            jscall = "";
        }
        if (TextUtils.isEmpty(data)) {
            data = "";
        }
        if (null != webView && ActivityUtilsKt.isActivityAlive(this)) {
            // data is inserted as is, so it must already be a valid JS expression, such as the
            // JSON from buildCallbackPayload.
            final String jsString = String.format("javascript:%s(%s)", jscall, data);
            try {
                webView.loadUrl(jsString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Works like loadRewardVideoAd but passes the one-source AdPlace to the loader and captures
     * requestId once. A missing requestId or pid answers at once with code 11, error code 0 and a
     * fixed message, and no loader is started.
     */
    public final void loadRewardVideoWithPlace(JsBridgeBean bean, AdBean.AdPlace adPlace, String callback) {
        String requestId = bean.requestId;

        String pid = bean.pid;
        if (TextUtils.isEmpty(requestId) || TextUtils.isEmpty(pid)) {
            evaluateJs(callback, buildCallbackPayload(requestId, 11, 0, "广告加载失败"));
            return;
        }

        SplashAdHelper splashAdHelper = new SplashAdHelper();
        AdParams.Builder builder = new AdParams.Builder();
        builder.setWidth(SizeUtils.px2dp(ScreenUtils.getScreenWidth()));
        builder.setPlaceId(rewardVideoTitle);
        builder.setAdPlace(adPlace);
        builder.setAdType(AdDetailType.REWARDVIDEOAD);
        builder.setListener(new BaseAdListener(AdDetailType.REWARDVIDEOAD) {
            @Override
            public void onAdViewAttached(View view, AdType type, String alias) {
            }


            // These callbacks mirror loadRewardVideoAd and differ only in using the requestId
            // captured above.
            @Override
            public void onAdClicked(AdType adType) {
                AdEventSender.INSTANCE.reportXmGameAd(adType,
                        AdSendType.CLICK, interactId);
                YzLogger.info(getLogTag(), "激励广告-点击");
                String data = buildCallbackJson(requestId, 7);
                evaluateJs(callback, data);
            }

            @Override
            public void onAdLoaded(AdType type) {
                AdEventSender.INSTANCE.reportXmGameAd(type,
                        AdSendType.SKIPCLICK, interactId);
            }

            @Override
            public void onAdFailed(AdType adType, String codeId, String id, String errorJson, boolean isCanceled) {
                AdEventSender.INSTANCE.reportXmGameAd(adType,
                        AdSendType.ERROR, interactId);
                YzLogger.debug("errorJson" + errorJson);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", codeId);
                    jsonObject.put("message", id);
                    // the code is put as a string, so it is read back leniently
                    YzLogger.info(getLogTag(), "激励广告-加载失败" + jsonObject.optInt("code") + "====" + jsonObject.get("message"));
                    String data = buildCallbackPayload(requestId, 11, jsonObject.optInt("code"), (String) jsonObject.get("message"));
                    evaluateJs(callback, data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdShown(AdType adType) {
                AdEventSender.INSTANCE.reportXmGameAd(adType,
                        AdSendType.SHOW, interactId);
                YzLogger.info(getLogTag(), "激励广告-加载成功");
                String data = buildCallbackJson(requestId, 12);
                evaluateJs(callback, data);
                YzLogger.info(getLogTag(), "激励广告-曝光");
                String onShow = buildCallbackJson(requestId, 5);
                evaluateJs(callback, onShow);
            }

            @Override
            public void onAdDismissed(AdType adType, boolean rewarded) {
                String data = buildCallbackJson(requestId, 6);
                evaluateJs(callback, data);
                AdEventSender.INSTANCE.reportXmGameAd(adType,
                        AdSendType.CLOSECLICK, interactId);
            }

        });
        AdParams adParams = builder.build();
        splashAdHelper.loadSplash(this, adParams);
    }

    /**
     * Back first runs a pending page handler once and consumes the press; otherwise it walks the
     * web history and leaves the activity only when there is none. For example, after
     * onInterceptBack("h()"), the first press runs h() and the second goes back. An exception is
     * logged, and that press does nothing.
     */
    @Override
    public void onBackPressed() {
        if (null != webView) {
            try {

                if (callbackPending && !TextUtils.isEmpty(pendingEventJs)) {
                    webView.runJs(pendingEventJs, "");
                    callbackPending = false;
                    pendingEventJs = null;
                    return;
                }

                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    super.onBackPressed();
                }
            } catch (Exception e) {
                YzLogger.error(e.getMessage());
            }
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Posting rather than calling lets listeners on any thread ask for the dialog; it appears when
     * the handler reaches the message.
     */
    public final void showLoadingAsync() {
        handler.post(() -> showLoading());
    }

    /**
     * The dialog is requested before validation. On a missing requestId or pid, the dismissal is
     * posted after the show on the same handler, so they run in order and the dialog closes; the
     * ERROR report uses the caller's adType because no loader has run.
     */
    public final void loadInterstitialWithPlaceAd(boolean isHorizon, JsBridgeBean bean, AdType adType, AdBean.AdPlace adPlace, String callback) {
        showLoadingAsync();
        String requestId = bean.requestId;
        String pid = bean.pid;
        if (TextUtils.isEmpty(requestId) || TextUtils.isEmpty(pid)) {
            dismissLoadingAsync();
            AdEventSender.INSTANCE.reportXmSdkAd(adType,
                    AdSendType.ERROR, interactId);
            evaluateJs(callback, buildCallbackPayload(requestId, 11, 0, "广告加载失败"));
            return;
        }
        if (null == adManager) {
            adManager = new AdLoadHelper();
        }
        AdParams.Builder builder = new AdParams.Builder();
        builder.setLandscape(isHorizon);
        builder.setAdPlace(adPlace);
        builder.setPlaceId(interstitialTitle);
        builder.setAdType(AdDetailType.INTERSTITIAL);
        // The listener mirrors loadInterstitialAd's, including the dialog dismissals, but uses the
        // requestId captured above.
        builder.setListener(new BaseAdListener(AdDetailType.INTERSTITIAL) {
            @Override
            public void onAdViewAttached(View view, AdType type, String alias) {
            }

            @Override
            public void onAdClicked(AdType adType) {
                YzLogger.info(getLogTag(), "插屏广告-点击");
                AdEventSender.INSTANCE.reportXmSdkAd(adType,
                        AdSendType.CLICK, interactId);
                String data = buildCallbackJson(requestId, 7);
                evaluateJs(callback, data);
            }

            @Override
            public void onAdLoaded(AdType type) {
                AdEventSender.INSTANCE.reportXmSdkAd(type,
                        AdSendType.SKIPCLICK, interactId);
            }


            @Override
            public void onAdFailed(AdType adType, String codeId, String id, String errorJson, boolean isCanceled) {
                YzLogger.debug("errorJson" + errorJson);
                dismissLoadingAsync();
                try {
                    AdEventSender.INSTANCE.reportXmSdkAd(adType,
                            AdSendType.ERROR, interactId);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", codeId);
                    jsonObject.put("message", id);
                    // the code is put as a string, so it is read back leniently
                    YzLogger.info(getLogTag(), "插屏-加载失败" + jsonObject.optInt("code") + "====" + jsonObject.get("message"));
                    String data = buildCallbackPayload(requestId, 11, jsonObject.optInt("code"), (String) jsonObject.get("message"));
                    evaluateJs(callback, data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdShown(AdType adType) {
                dismissLoadingAsync();
                YzLogger.info(getLogTag(), "插屏广告-加载成功");
                AdEventSender.INSTANCE.reportXmSdkAd(adType,
                        AdSendType.SHOW, interactId);
                String data = buildCallbackJson(requestId, 12);
                evaluateJs(callback, data);
                YzLogger.info(getLogTag(), "插屏广告-曝光");
                String onShow = buildCallbackJson(requestId, 5);
                evaluateJs(callback, onShow);
            }

            @Override
            public void onAdDismissed(AdType adType, boolean rewarded) {
                dismissLoadingAsync();
                String data = buildCallbackJson(requestId, 6);
                evaluateJs(callback, data);
                AdEventSender.INSTANCE.reportXmSdkAd(adType,
                        AdSendType.CLOSECLICK, interactId);
            }


        });
        AdParams adParams = builder.build();
        adManager.loadAd(this, adParams);
    }

    /**
     * Choosing a dislike reason sends 6 and clears the container for the request's adType, 4 the
     * bottom and 13 the middle; showing or cancelling the menu sends nothing.
     */
    public final void setDislikeCallback(JsBridgeBean bean, TTNativeExpressAd ad, String callback) {
        ad.setDislikeCallback(this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                String data = buildCallbackJson(bean.requestId, 6);
                evaluateJs(callback, data);
                int adType = bean.adType;
                if (adType == 4) {
                    getBannerBottomContainer().removeAllViews();
                } else if (adType == 13) {
                    getBannerMiddleContainer().removeAllViews();
                }

            }

            @Override
            public void onCancel() {
            }
        });
    }


    /**
     * Dismisses the dialog directly instead of posting, then destroys each held ad object and the
     * web view and nulls their fields, so late listener calls find nothing to act on. Queued
     * handler work is removed last, so no pending show, dismiss or enable-cancel runs after
     * destroy. Because bannerView is static, this also clears it for any other instance.
     */
    public final void destroyAllAds() {
        //释放广告实例
        dismissLoading();
        expressAd = null;
        loadingDialog = null;
        if (null != interstitialAd) {
            interstitialAd.destroy();
            interstitialAd = null;
        }

        if (null != ttExpressAd) {
            ttExpressAd.destroy();
            ttExpressAd = null;
        }
        if (null != bannerView) {
            bannerView.destroy();
            bannerView = null;
        }
        if (null != expressAdView) {
            expressAdView.destroy();
            expressAdView = null;
        }
        if (null != adManager) {
            adManager.destroy();
            adManager = null;
        }
        if (null != webView) {
            webView.destroy();
            webView = null;
        }

        handler.removeCallbacks(enableCancelTask);
        handler.removeCallbacksAndMessages(null);

    }


    /**
     * Destroys the current express view but leaves the field set.
     */
    public final void destroyExpressAd() {
        if (expressAdView != null) {
            YzLogger.info(logTag, "destroyAD");
            expressAdView.destroy();
        }
    }

    /**
     * Shows a dialog that cannot be cancelled, then posts enableCancelTask 5 * 1000 = 5000 ms
     * later so the user can back out of it after five seconds.
     */
    private void showLoading() {
        // A second ad asked for before the first answers replaces its dialog.
        dismissLoading();
        loadingDialog = LoadingDialog.show(XmSdkActivity.this);
        loadingDialog.setCancelable(false);
        handler.postDelayed(enableCancelTask, 5 * 1000);
    }

    /**
     * Posting keeps the dismissal behind any show posted earlier, so a show followed by a dismiss
     * ends with no dialog.
     */
    public final void dismissLoadingAsync() {
        handler.post(() -> dismissLoading());
    }

    /**
     * Nulling the field lets the delayed cancel task and later dismissals find nothing to act on;
     * exceptions from cancel are printed and ignored.
     */
    private void dismissLoading() {
        try {
            if (loadingDialog != null) {
                loadingDialog.cancel();
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs from enableCancelTask and does nothing if the dialog has already been dismissed.
     */
    private void enableDialogCancel() {
        if (loadingDialog != null) {
            loadingDialog.setCancelable(true);
        }
    }

    /**
     * One Runnable instance is kept so the same reference can be posted and later passed to
     * removeCallbacks.
     */
    public Runnable enableCancelTask = this::enableDialogCancel;


    /**
     * Takes the first view of a non-empty list, renders it and makes it the only child of the
     * middle container. An empty list leaves the container unchanged, and a null first entry
     * leaves it empty with expressAdView null.
     */
    public final void showExpressAd(JsBridgeBean bean, String callback, List<NativeExpressADView> adList) {
        if (adList.size() > 0) {
            bannerMiddleContainer.removeAllViews();
            if (expressAdView != null) {
                expressAdView.destroy();
            }
            expressAdView = adList.get(0);
            if (null == expressAdView) {
                return;
            }
            expressAdView = adList.get(0);
            expressAdView.render();
            bannerMiddleContainer.removeAllViews();
            bannerMiddleContainer.addView(expressAdView);//将模版adview填充到自己的container中
        }

    }

    /**
     * Builds a payload with no error details; with type 11 it still adds errorCode 0 and an empty
     * errorMsg.
     */
    public final String buildCallbackJson(String requestId, int type) {
        return buildCallbackPayload(requestId, type, 0, "");
    }

    /**
     * Serializes a JsBridgeBean with requestId and logType as fields, and for type 11 adds extInfo
     * as a JSON string. For example, ("r1", 11, 0, "x") gives extInfo
     * {"errorCode":0,"errorMsg":"x"} as a string inside the outer JSON, whose keys come from
     * JsBridgeBean's fields.
     */
    public final String buildCallbackPayload(String requestId, int type, Integer code, String errorMsg) {
        JsBridgeBean result = new JsBridgeBean();
        result.requestId = requestId;
        result.logType = type;
        // error callbacks carry the code and message as extra info
        if (type == 11) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("errorCode", code);
            jsonObject.addProperty("errorMsg", errorMsg);
            result.extInfo = String.valueOf(jsonObject);
        }
        YzLogger.info("Video", result.extInfo);
        String jsResponse = new Gson().toJson(result);
        YzLogger.info("callback*", jsResponse);
        return jsResponse;
    }

    public String getLogTag() {
        return logTag;
    }

    public XwebView getWebView() {
        return webView;
    }

    public FrameLayout getBannerMiddleContainer() {
        return bannerMiddleContainer;
    }

    public FrameLayout getBannerBottomContainer() {
        return bannerBottomContainer;
    }

    public static UnifiedBannerView getBannerView() {
        return bannerView;
    }

    /**
     * Returns the value it stores; onCloseAd passes null here to forget the banner it has just
     * destroyed.
     */
    public static UnifiedBannerView setBannerView(UnifiedBannerView bannerView) {
        XmSdkActivity.bannerView = bannerView;
        return bannerView;
    }

    public TTNativeExpressAd getTtExpressAd() {
        return ttExpressAd;
    }

    public TTNativeExpressAd setTtExpressAd(TTNativeExpressAd ttExpressAd) {
        this.ttExpressAd = ttExpressAd;
        return ttExpressAd;
    }

    public NativeExpressADView getExpressAdView() {
        return expressAdView;
    }

    /**
     * Like setCallbackPending below, this returns its argument; the two are set and cleared as a
     * pair.
     */
    public String setPendingEventJs(String pendingEventJs) {
        this.pendingEventJs = pendingEventJs;
        return pendingEventJs;
    }

    public boolean setCallbackPending(boolean callbackPending) {
        this.callbackPending = callbackPending;
        return callbackPending;
    }


    /**
     * Sizes the banner to the full display width, with a height of width / 6.4 rounded. A 1080 px
     * wide display gives 1080 / 6.4 = 168.75, rounded to 169 px.
     */
    public final FrameLayout.LayoutParams createBannerLayoutParams() {
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        return new FrameLayout.LayoutParams(size.x, Math.round(size.x / 6.4f));
    }

}
