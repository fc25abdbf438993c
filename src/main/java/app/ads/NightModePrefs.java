/*
 * A lazily created singleton that reads and writes one night-mode flag through PrefsHelper under a
 * single key.
 */
package app.ads;

import app.client.core.PrefsHelper;

public class NightModePrefs {

    private static final String KEY_NIGHT = "sp_key_night";

    public static NightModePrefs instance;

    public static NightModePrefs getInstance() {
        if (null == instance) {
            synchronized (NightModePrefs.class) {
                if (null == instance) {
                    instance = new NightModePrefs();
                }
            }
        }
        return instance;
    }

    public boolean isNightMode() {
        // Returns false when the key has never been written.
        return PrefsHelper.getBoolean(KEY_NIGHT, false);
    }

    public void setNightMode(boolean night) {
        PrefsHelper.putBoolean(KEY_NIGHT, night);
    }
}
