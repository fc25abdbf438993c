/*
 * Abstract application base that keeps a static reference to the running instance and sets up
 * libraries at startup. attachBaseContext stores the instance and installs MultiDex before the
 * rest of startup runs. onCreate stores it again, runs AppInitializer and starts Aria. Push
 * registration and crash reporting do not start on their own: a subclass calls initJPush, which
 * ends by calling initCrashReport.
 */
package app.base;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.arialyy.aria.core.Aria;
import com.tencent.bugly.crashreport.CrashReport;

import yz.app.log.YzLogger;
import app.base.utils.AppHelper;
import app.base.utils.AppInitializer;
import app.base.common.channel.ChannelUtils;
import com.meituan.android.walle.WalleChannelReader;

public abstract class BaseApplication extends Application {
    public static BaseApplication getInstance() {

        return instance;
    }


    /**
     * Assigned in attachBaseContext and again in onCreate, and null before attachBaseContext runs.
     */
    public static BaseApplication instance;

    public abstract int getPlatformId();

    public abstract String getPlatformName();

    public static AppHelper appHelper = new AppHelper();

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;

        MultiDex.install(this);
    }

    /**
     * Reads the channel that Walle wrote into the APK. A read failure or an empty result returns
     * "browser_test" instead, so the result is never empty.
     */
    @NonNull
    public String getChannel() {
        String defChannel = "browser_test";
        String resultChannel = "";
        try {
            resultChannel = WalleChannelReader.getChannel(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(resultChannel)) {
            return defChannel;
        }
        return resultChannel;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppInitializer.init();

        Aria.init(this);
    }

    public void initJPush() {
        JPushInterface.setDebugMode(false);
        JPushInterface.setChannel(this, getChannel());
        JPushInterface.init(this);
        YzLogger.debug("TAG", "registrationID:" + JPushInterface.getRegistrationID(this));

        initCrashReport();
    }

    public final void initCrashReport() {
        Context context = getApplicationContext();

        // Crash reports are tagged with the channel from ChannelUtils, which is separate from the
        // Walle-based getChannel used for JPush.
        String appid = "YOUR_BUGLY_APP_ID";
        String channel = ChannelUtils.getChannel();
        CrashReport.setAppChannel(context, channel);
        CrashReport.initCrashReport(context, appid, false);
    }
}
