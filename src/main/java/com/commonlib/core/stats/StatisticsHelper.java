package com.commonlib.core.stats;

import com.blankj.utilcode.util.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * Counts an event in the analytics (Umeng).
 */
public class StatisticsHelper {

    public static void logEvent(String event) {
        MobclickAgent.onEvent(Utils.getApp(), event);
    }
}
