/*
 * The static accessors return BaseApplication's instance. getInstance and getsApplication cast it
 * to this class. onCreate runs BaseApplication's start first, then the router, the ad manager and
 * push, in that order. The platform id and name are the app's version code and version name.
 */
package com.fennovel.xsbrowser;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.umeng.commonsdk.UMConfigure;

import com.jalladex.adshell.IceAdConfig;

import ad.manager.AdManager;
import app.base.BaseApplication;

/**
 * The Application: BaseApplication's start, then the router, the ad manager and push.
 */
public class BrowserApp extends BaseApplication {

    public static BrowserApp getInstance() {
        return (BrowserApp) instance;
    }

    public static BrowserApp getsApplication() {
        return getInstance();
    }

    public static Context getAppContext() {
        return instance;
    }

    @Override
    public int getPlatformId() {
        // The version code serves as the platform id.
        return AppUtils.getAppVersionCode();
    }

    @Override
    public String getPlatformName() {
        return AppUtils.getAppVersionName();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ARouter.init(this);
        // The channel comes from BaseApplication's getChannel().
        AdManager.getInstance().init(new IceAdConfig.Builder().setAppName("浏览器").setChannel(getChannel()).setDynamic(true).build(), null);
        initJPush();
    }

    /**
     * True while the user agreement is still to be shown (until onConfirm writes
     * sp_key_agreement=false).
     */
    public boolean isAgreementPending() {
        // Defaults to true when the key was never written, so a first launch counts as pending.
        return SPUtils.getInstance().getBoolean("sp_key_agreement", true);
    }

    public void onAgreementAccepted() {
        // Reports the granted policy to Umeng.
        UMConfigure.submitPolicyGrantResult(this, true);
    }
}
