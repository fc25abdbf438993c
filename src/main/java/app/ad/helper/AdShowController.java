/*
 * Decides whether to show an ad when the app returns from the background. register stores the
 * place id and listener and adds activity lifecycle callbacks to the application. A stop while the
 * app is out of the foreground sets shouldShowAd, records the time and asks the listener to hide
 * the ad. The next activity start clears the flag and passes a yes-or-no decision to onShowAd.
 * That decision needs an unblocked activity and an elapsed interval.
 */
package app.ad.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalladex.adshell.model.AdBean;

import h.n.a.manager.AdConfigManager;
import app.base.BaseApplication;
import com.blankj.utilcode.util.AppUtils;

import java.util.List;

public class AdShowController {
    public boolean shouldShowAd;
    public String placeId; // 标识广告位
    public long lastShowTime; // 标识进入后台的时间
    public AdShowListener listener;

    public void register(String adPlace, AdShowListener adShowListener) {
        this.placeId = adPlace;
        this.listener = adShowListener;
        // Each register call adds another set of callbacks to the application, while placeId and
        // listener take the latest values.
        BaseApplication.getInstance().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The flag is cleared before the checks, so only the first activity started after
                // a trip to the background gets a decision. onShowAd is called even when the
                // answer is false.
                if(shouldShowAd){
                    shouldShowAd = false;
                    boolean canShowAd = !isActivityExcluded(activity) && isIntervalElapsed();
                    showAd(activity,canShowAd);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The flag is only set once AppUtils reports the app as no longer in the foreground.
                if(!AppUtils.isAppForeground()){
                    shouldShowAd = true;
                    lastShowTime = System.currentTimeMillis();
                    dismissAd(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * 回调接口
     */
    public interface AdShowListener{
        void onShowAd(Activity activity, boolean canShow);
        void onHideAd(Activity activity);
        List<String> getBlockedActivities();
    }

    public final void showAd(Activity activity,boolean canShow){
        if (listener != null) {
            listener.onShowAd(activity,canShow);
        }
    }

    public final boolean isActivityExcluded(Activity activity){
        // A null activity counts as excluded. Matching uses only the simple class name, so a
        // blocked name of "MainActivity" matches a class of that name in any package.
        if(activity == null){
            return true;
        }
        List<String> blockedPage = null;
        if (listener != null) {
            blockedPage = listener.getBlockedActivities();
        }
        if (blockedPage != null) {
            for (String pageName : blockedPage) {
                if(TextUtils.equals(activity.getClass().getSimpleName(), pageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    // 判断时间间隔条件
    public final boolean isIntervalElapsed() {
        // The interval is multiplied by 1000 to compare it with milliseconds. For example, 30
        // gives 30000 ms, so returning 20000 ms after the stop gives false, and exactly 30000 ms
        // is still false. An unknown place id also returns false.
        AdBean.AdPlace adPlace = AdConfigManager.getInstance().getAdPlace(placeId);
        if(adPlace != null){
            float intervalTime = adPlace.getIntervalTime();
            float allowShowTime = intervalTime * 1000;
            long showAdTime = System.currentTimeMillis() - lastShowTime;
            return showAdTime > allowShowTime;
        } else {
            return false;
        }
    }

    public final void dismissAd(Activity activity){
        if (listener != null) {
            listener.onHideAd(activity);
        }
    }
}
