package com.commonlib.core.utils;

import com.blankj.utilcode.util.Utils;

/**
 * Resources of the application context.
 */
public class ResUtil {

    public static String getString(int resId) {
        return Utils.getApp().getString(resId);
    }
}
