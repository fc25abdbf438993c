/*
 * Static lookups through the application context, so colors resolve against the app theme rather
 * than an Activity's.
 */
package lib.common.base.utils;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;

/**
 * Reads the app's resources through the application context.
 */
public class ResourceUtils {

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(Utils.getApp(), colorRes);
    }

    /**
     * Returns pixels scaled for the display density.
     */
    public static float getDimension(int dimenRes) {
        return Utils.getApp().getResources().getDimension(dimenRes);
    }
}
