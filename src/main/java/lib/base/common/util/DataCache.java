package lib.base.common.util;

import android.text.TextUtils;

import app.api.json.JsonUtils;
import app.client.core.PrefsHelper;

/**
 * Objects kept as JSON in the app's preferences under a key.
 */
public class DataCache {

    /**
     * The object stored under key, or null when there is none.
     */
    public static <T> T get(String key, Class<T> type) {
        String json = PrefsHelper.getString(key, "");
        return TextUtils.isEmpty(json) ? null : JsonUtils.<T>fromJson(json, type);
    }
}
