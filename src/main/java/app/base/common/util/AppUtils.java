package app.base.common.util;

import android.content.Context;

import java.util.UUID;

import app.client.core.PrefsHelper;

public class AppUtils {

    /**
     * The user's id: made once on this device and kept in the preferences.
     */
    public static String getUid() {
        String uid = PrefsHelper.getString("sp_key_uid", "");
        if (uid.isEmpty()) {
            uid = UUID.randomUUID().toString().replace("-", "");
            PrefsHelper.putString("sp_key_uid", uid);
        }
        return uid;
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
