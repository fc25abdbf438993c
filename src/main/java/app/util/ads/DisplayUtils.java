/*
 * Small helpers for screen metrics and the ad user id.
 */
package app.util.ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import ad.manager.AdManager;

public class DisplayUtils {


    /**
     * Fills metrics from the default display, and returns null if the service lookup or the query
     * throws.
     */
    @Nullable
    public static DisplayMetrics getDisplayMetrics(Context context) {
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
            return outMetrics;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Falls back to an empty string when AdManager has no main config yet.
     */
    public static String getUserId() {
        if (AdManager.getInstance().getMainConfig() != null)
            return AdManager.getInstance().getMainConfig().getUid();

        return "";
    }
}
