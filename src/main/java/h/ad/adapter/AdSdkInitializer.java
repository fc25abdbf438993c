/*
 * Ad provider whose init reads the app ids from the AdConfigManager singleton and starts the TT,
 * GDT, KS and Baidu SDKs, then AdInitializer with the gromore app id, in that order. The GDT and
 * KS outcomes are kept in static flags that other code can query. getManager builds a fresh
 * AdTypeFactory on each call.
 */
package h.ad.adapter;

import android.content.Context;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.qq.e.comm.managers.GDTAdSdk;

import ad.manager.AdProvider;
import ad.manager.BaseAdManager;
import app.util.ads.AdInitializer;
import h.n.a.manager.AdConfigManager;

/**
 * Starts every ad SDK with the app ids of the current ad config and hands out the manager.
 */
public class AdSdkInitializer implements AdProvider {
    private static boolean gdtInitialized;
    private static boolean ksInitialized;

    public static boolean isGdtInitialized() {
        return gdtInitialized;
    }

    public static boolean isKsInitialized() {
        return ksInitialized;
    }

    @Override
    public void init(Context context) {
        AdConfigManager config = AdConfigManager.getInstance();
        String appName = config.getAppName();
        TTAdSdk.init(context, new TTAdConfig.Builder().appId(config.getTtAppId()).appName(appName).build());
        GDTAdSdk.init(context, config.getGdtAppId());
        // Set without checking any result, unlike the KS flag below.
        gdtInitialized = true;
        // Holds the boolean that KsAdSDK.init returns, so it stays false if that init reports
        // failure.
        ksInitialized = KsAdSDK.init(context, new SdkConfig.Builder().appId(config.getKsAppId()).appName(appName).build());
        new BDAdConfig.Builder().setAppName(appName).setAppsid(config.getBaiduAppId()).build(context).init();
        AdInitializer.init(context, appName, config.getTtGromoreAppId());
    }

    @Override
    public BaseAdManager getManager() {
        return new AdTypeFactory();
    }
}
