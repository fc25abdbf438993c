/*
 * Counts a named app event in Umeng analytics on the application context.
 */
package app.base.stats;

import com.blankj.utilcode.util.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * App events to Umeng.
 */
public class EventTracker {

    public static void track(String event) {
        MobclickAgent.onEvent(Utils.getApp(), event);
    }
}
