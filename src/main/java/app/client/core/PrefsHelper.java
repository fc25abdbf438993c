/*
 * Typed get and put wrappers over the default SharedPreferences of SPUtils; each get returns the
 * given default when the key is absent.
 */
package app.client.core;

import com.blankj.utilcode.util.SPUtils;

/**
 * The app's preferences (the default SharedPreferences file of SPUtils).
 */
public class PrefsHelper {

    public static String getString(String key, String def) {
        return SPUtils.getInstance().getString(key, def);
    }

    public static void putString(String key, String value) {
        SPUtils.getInstance().put(key, value);
    }

    public static boolean getBoolean(String key, boolean def) {
        // Reading a key that was stored as another type, such as a string, makes SharedPreferences
        // throw ClassCastException.
        return SPUtils.getInstance().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        SPUtils.getInstance().put(key, value);
    }

    public static int getInt(String key, int def) {
        return SPUtils.getInstance().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        SPUtils.getInstance().put(key, value);
    }

    public static long getLong(String key, long def) {
        return SPUtils.getInstance().getLong(key, def);
    }

    public static void putLong(String key, long value) {
        SPUtils.getInstance().put(key, value);
    }

    public static void remove(String key) {
        // Removing a missing key changes nothing, and a later get returns its default.
        SPUtils.getInstance().remove(key);
    }
}
