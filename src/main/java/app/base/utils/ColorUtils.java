package app.base.utils;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;

/**
 * Colour resources read on the application context.
 */
public class ColorUtils {

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(Utils.getApp(), colorRes);
    }
}
