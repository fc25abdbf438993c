/*
 * Decides when to show one interstitial ad place and loads it through AdLoadHelper. The
 * constructor picks the configured place, loads today's count from preferences and registers
 * lifecycle callbacks that record when the app leaves the foreground. Three entry points gate a
 * show: handleSplash by time spent in the background, handleLoad by the daily cap alone, and
 * handleTabClick by qualifying tab clicks and time since the last show; all three respect the
 * daily cap. showAd then resets the tab gates, loads the ad and counts the attempt both in memory
 * and in preferences.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.adshell.adcore.AdDetailType;
import com.jalladex.adshell.adcore.AdType;
import com.jalladex.adshell.model.AdBean;
import com.fennovel.xsbrowser.http.bean.TabBean;
import com.fennovel.xsbrowser.main.MainActivity;
import com.fennovel.xsbrowser.utils.send.AdSendType;

import app.ad.BaseAdListener;
import app.ad.helper.AdLoadHelper;
import app.base.BaseApplication;
import analytics.report.AdEventSender;
import ad.loader.AdParams;
import app.api.json.JsonUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import app.client.core.PrefsHelper;
import h.n.a.manager.AdConfigManager;
import yz.app.log.YzLogger;

import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class HomeTabAdManager {

    /**
     * Qualifying tab clicks since the last showAd call; compared with the place's tab interval,
     * and zeroed by showAd.
     */
    public AtomicInteger tabClickCount = new AtomicInteger(0);
    /**
     * Time of the last showAd call in milliseconds; it is 0 until the first call, so the first tab
     * check always passes the time gate.
     */
    public long lastInterstitialTime;
    /**
     * Today's show count. It is read from preferences at construction and again once the day
     * changes, and saved after each counted showAd.
     */
    public AtomicInteger dailyShowCount = new AtomicInteger(0);
    /** The preferences key of the day that dailyShowCount counts. */
    public String dailyCountKey;
    /**
     * Helper for the current load; showAd destroys and replaces it on each call that gets past the
     * activity check.
     */
    public AdLoadHelper interstitialAd;

    /**
     * Limits read by every gate; each entry point returns at once while this is null.
     */
    public AdBean.AdPlace adPlace;

    public boolean inBackground = false;
    /**
     * Set only when onActivityStopped finds the app out of the foreground; it is 0 before that, so
     * handleSplash's elapsed time is the whole current time and its interval test passes.
     */
    public long backgroundTime;

    /**
     * Tag sent with every ad report; the listener reads it when each callback runs, so callbacks
     * that arrive after a newer showAd carry the newer tag.
     */
    public String showSource;

    /**
     * Set when a load starts. It is cleared only in onAdFailed or onAdDismissed, and until then
     * showAd returns before loading.
     */
    public boolean splashShowing = false;

    /**
     * Prefers the first place id and falls back to the second without checking that the second
     * exists.
     */
    public HomeTabAdManager() {
        if (AdConfigManager.getInstance().hasAdPlace("10027table4W")) {
            adPlace = AdConfigManager.getInstance().getAdPlace("10027table4W");
            YzLogger.debug("HomeTabAdManager", "广告id:10027table4W");
        } else {
            adPlace = AdConfigManager.getInstance().getAdPlace("10027table2Z");
            YzLogger.debug("HomeTabAdManager", "广告id:10027table2Z");
        }
        YzLogger.debug("HomeTabAdManager", "当前广告配置：" + JsonUtils.toJson(adPlace));
        // Loads today's stored count before any gate reads it.
        syncDailyCount();
        BaseApplication.getInstance().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                YzLogger.debug("HomeTabAdManager", "应用切换回前台：" + AppUtils.isAppForeground() + "  " +isInBackground());
                // The flag is cleared only when AppUtils.isAppForeground() returns true.
                if (AppUtils.isAppForeground() && isInBackground()) {
                    setInBackground(false);
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                YzLogger.debug("HomeTabAdManager", "APP切换到后台，时间：" + isInBackground());

                // Only the first stop after leaving the foreground records the time; later stops
                // while already in the background leave backgroundTime alone, so the interval
                // counts from when the app first left.
                if (!AppUtils.isAppForeground() && !isInBackground()) {
                    setInBackground(true);
                    setBackgroundTime(System.currentTimeMillis());
                    YzLogger.debug("HomeTabAdManager", "APP切换到后台，时间：" + getBackgroundTime());
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    private boolean isInBackground() {
        return inBackground;
    }

    private boolean setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
        return this.inBackground;
    }
    private long getBackgroundTime() {
        return backgroundTime;
    }

    private long setBackgroundTime(long backgroundTime) {
        this.backgroundTime = backgroundTime;
        return backgroundTime;
    }

    /**
     * Built when the class initializes, which runs the constructor and its lifecycle registration
     * once.
     */
    public static final HomeTabAdManager INSTANCE = new HomeTabAdManager();

    public static HomeTabAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only the first MainActivity in the activity list is passed on; with none, or a null list,
     * nothing happens.
     */
    public void onBackToApp() {
        LogUtils.d("执行handlerBack2App");
        List<Activity> list = ActivityUtils.getActivityList();
        if (list != null) {
            for (Activity activity : list) {
                if (activity instanceof MainActivity) {
                    handleSplash(activity);
                    break;
                }
            }
        }
    }

    /**
     * A process that lives past midnight starts the new day's count from its stored value.
     */
    public final void syncDailyCount() {
        // The key is the prefix plus today's date in yyyy/MM/dd form, so it changes at local
        // midnight and the new day's stored count, or 0 if none, replaces the old one.
        String key = "TABLE_DAILY_" + TimeUtils.date2String(new Date(), "yyyy/MM/dd");
        // Comparing against the held key avoids a preference read on repeated calls within one
        // day.
        if (!key.equals(dailyCountKey)) {
            dailyCountKey = key;
            dailyShowCount.set(PrefsHelper.getInt(key, 0));
        }
    }

    public final void handleSplash(Activity activity) {
        // A place with no positive interval time never shows on return from the background.
        if (adPlace == null || adPlace.getIntervalTime() <= 0) return;
        syncDailyCount();
        long nowTime = System.currentTimeMillis();
        // Example with an interval of 30 and a daily cap of 3: after 45 seconds away, 45000 >=
        // 30000 and a count of 2 passes, so the ad shows; a count of 3 blocks it. A cap of 0 or
        // less means no cap.
        if (nowTime - backgroundTime >= (adPlace.getIntervalTime() * 1000) &&
                (adPlace.getCountDaily() <= 0 || (adPlace.getCountDaily() > 0 && dailyShowCount.get() < adPlace.getCountDaily()))) {
            YzLogger.debug("HomeTabAdManager", String.format("满足热启动条件，显示广告，当日显示次数：%d,启动间隔：%s", dailyShowCount.get(), (nowTime - backgroundTime)));
            //正常显示广告
            showSource = "HOT_SPLASH";
            showAd(activity);
        } else {
            YzLogger.debug("HomeTabAdManager", String.format("不满足热启动条件，不显示广告，当日显示次数：%d,启动间隔：%s", dailyShowCount.get(), (nowTime - backgroundTime)));
        }
    }

    public void handleLoad(Activity activity) {
        LogUtils.d("执行handlerLoad");
        if (adPlace == null) return;
        syncDailyCount();
        // Same cap test as handleSplash, but with no time gate.
        if ((adPlace.getCountDaily() > 0 && dailyShowCount.get() < adPlace.getCountDaily()) || adPlace.getCountDaily() <= 0) {
            YzLogger.debug("HomeTabAdManager", "当日广告次数未满，显示广告，当前显示次数：" + dailyShowCount.get());
            //正常显示广告
            showSource = "LAUNCH";
            showAd(activity);
        } else {
            YzLogger.debug("HomeTabAdManager", "广告次数已满，不显示广告");
        }
    }

    public void handleTabClick(TabBean clickBean, Activity activity) {

        LogUtils.d("执行handlerTabClick");
        if (adPlace == null) return;
        syncDailyCount();
        // clickBean must be non-null. Only tabs whose isInterstitial() is "1" count, and only when
        // the place sets both a positive tab interval and a positive interstitial time.
        if (adPlace.getIntervalTabTimes() > 0 && adPlace.getIntervalInterstitialTime() > 0 && TextUtils.equals(clickBean.isInterstitial(), "1")) {
            //先判断插屏广告
            tabClickCount.incrementAndGet();
            long nowTime = System.currentTimeMillis();
            // Example with a tab interval of 3 and 60 seconds: the third qualifying click shows
            // the ad if 60 s have passed since lastInterstitialTime; otherwise the count keeps
            // rising past 3 and the first click after the 60 s shows it.
            if (tabClickCount.get() >= adPlace.getIntervalTabTimes() && (adPlace.getCountDaily() <= 0 || (adPlace.getCountDaily() > 0 && dailyShowCount.get() < adPlace.getCountDaily()))
                    && nowTime - lastInterstitialTime >= (adPlace.getIntervalInterstitialTime() * 1000L)) {
                YzLogger.debug("HomeTabAdManager", String.format("满足tab插屏广告，当前tab间隔：%d，当日显示次数：%d,时间间隔：%s", tabClickCount.get(), dailyShowCount.get(), (nowTime -lastInterstitialTime)));
                //正常显示广告
                showSource = clickBean.getUrl();
                showAd(activity);
            } else {
                YzLogger.debug("HomeTabAdManager", String.format("不满足广告条件，当前tab间隔：%d,当日显示次数：%d,时间间隔：%s", tabClickCount.get(), dailyShowCount.get(), (nowTime -lastInterstitialTime)));
            }
        }
    }

    public final void showAd(Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        //reset
        lastInterstitialTime = System.currentTimeMillis();
        tabClickCount.set(0);
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }

        if (splashShowing) return;

        splashShowing = true;

        interstitialAd = new AdLoadHelper();
        // The request report carries AdType.NULL and is sent whether or not either place below is
        // configured.
        AdEventSender.INSTANCE.reportTabAd(AdType.NULL, AdSendType.REQUEST, showSource, "");
        // Each callback reports its own event type under the current showSource.
        BaseAdListener adListener = new BaseAdListener(AdDetailType.INTERSTITIAL) {
            @Override
            public void onAdLoaded(AdType adType) {
                AdEventSender.INSTANCE.reportTabAd(adType, AdSendType.SKIPCLICK, showSource, "");
            }

            @Override
            public void onAdClicked(AdType adType) {
                AdEventSender.INSTANCE.reportTabAd(adType, AdSendType.CLICK, showSource, "");
            }

            @Override
            public void onAdFailed(AdType adType, String code, String msg, String errorInfo, boolean hasNext) {
                AdEventSender.INSTANCE.reportTabAd(adType, AdSendType.ERROR, showSource, errorInfo);
                // splashShowing is cleared only here and in onAdDismissed.
                splashShowing = false;
            }

            @Override
            public void onAdShown(AdType adType) {
                AdEventSender.INSTANCE.reportTabAd(adType, AdSendType.SHOW, showSource, "");
            }

            @Override
            public void onAdDismissed(AdType adType, boolean completed) {
                AdEventSender.INSTANCE.reportTabAd(adType, AdSendType.CLOSECLICK, showSource, "");
                splashShowing = false;
            }
        };
        // The first place id wins and is loaded with setLandscape(true); the second is built
        // without that call.
        if (AdConfigManager.getInstance().hasAdPlace("10027table4W")) {
            AdParams.Builder builder = new AdParams.Builder();
            builder.setPlaceId("10027table4W");
            builder.setLandscape(true);
            builder.setAdType(AdDetailType.INTERSTITIAL);
            AdParams adParams = builder.build();
            interstitialAd.loadAdWithListener(activity, adParams, adListener);
        } else if (AdConfigManager.getInstance().hasAdPlace("10027table2Z")) {
            AdParams.Builder builder = new AdParams.Builder();
            builder.setPlaceId("10027table2Z");
            builder.setAdType(AdDetailType.INTERSTITIAL);
            AdParams adParams = builder.build();
            interstitialAd.loadAdWithListener(activity, adParams, adListener);
        }
        // Counted per request, even when neither place exists and nothing loads. Saving under the
        // key of the day it counts lets a restart on the same day resume from it.
        dailyShowCount.incrementAndGet();
        //保存当日显示次数
        PrefsHelper.putInt(dailyCountKey, dailyShowCount.get());
    }
}
