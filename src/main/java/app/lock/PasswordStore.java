/*
 * Keeps the app's gesture and number lock passwords, caching each in a field and persisting it
 * through PrefsHelper, and records when the app was last left for a timeout check. Getters and
 * has-checks reload from preferences whenever the cached value is empty. A value written by a
 * setter is therefore served from memory, and clearPasswords forces the next read to hit the
 * now-empty preference.
 */
package app.lock;

import android.text.TextUtils;

import app.client.core.PrefsHelper;

public class PasswordStore {

    public String gesturePassword;
    public String numberPassword;

    public static PasswordStore instance;

    public static PasswordStore getInstance() {
        if (instance == null) {
            synchronized (PasswordStore.class) {
                if (instance == null) {
                    instance = new PasswordStore();
                }
            }
        }
        return instance;
    }

    /**
     * Both the caches and the stored keys are cleared, so every has-check afterwards returns
     * false.
     */
    public void clearPasswords(){
        gesturePassword = "";
        numberPassword = "";
        PrefsHelper.remove("sp_key_gesture_password");
        PrefsHelper.remove("sp_key_number_password");
    }

    public String getNumberPassword() {
        if (TextUtils.isEmpty(numberPassword)) {
            numberPassword = PrefsHelper.getString("sp_key_number_password", "");
        }
        return numberPassword;
    }

    public String getGesturePassword() {
        if (TextUtils.isEmpty(gesturePassword)) {
            gesturePassword = PrefsHelper.getString("sp_key_gesture_password", "");
        }
        return gesturePassword;
    }

    public boolean hasGesturePassword() {
        if (TextUtils.isEmpty(gesturePassword)) {
            gesturePassword = PrefsHelper.getString("sp_key_gesture_password", "");
        }
        return !TextUtils.isEmpty(gesturePassword);
    }

    public boolean isLockTimeout() {
        long lastLeaveTime = PrefsHelper.getLong("sp_key_leave_app_time", 0L);
        // The limit is 30 * 60 * 1000 = 1,800,000 ms; with no recorded leave time, the default 0
        // makes this true.
        return System.currentTimeMillis() - lastLeaveTime > 30 * 60 * 1000;
    }

    public boolean hasNumberPassword() {
        if (TextUtils.isEmpty(numberPassword)) {
            numberPassword = PrefsHelper.getString("sp_key_number_password", "");
        }
        return !TextUtils.isEmpty(numberPassword);
    }

    public void setGesturePassword(String pwd) {
        // Null is ignored, but an empty string is stored and makes hasGesturePassword report
        // false.
        if (pwd == null) {
            return;
        }
        gesturePassword = pwd;
        PrefsHelper.putString("sp_key_gesture_password", pwd);
    }

    public void recordLeaveTime() {
        PrefsHelper.putLong("sp_key_leave_app_time", System.currentTimeMillis());
    }

    public void setNumberPassword(String pwd) {
        if (pwd == null) {
            return;
        }
        numberPassword = pwd;
        PrefsHelper.putString("sp_key_number_password", pwd);
    }

}
