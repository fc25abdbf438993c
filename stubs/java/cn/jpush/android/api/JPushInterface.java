/*
 * Stand-in for JPush's JPushInterface (cn.jiguang.sdk:jpush is not on Maven Central; the served
 * io.github.jpush:jiguang-sdk holds no JPushInterface). Registers this install under a
 * registration id of its own, kept in the app's preferences. A push message arrives as JPush's
 * service hands it over: a broadcast ACTION_MESSAGE_RECEIVED to the app's package, carrying the
 * message's extras (JSON) in EXTRA_EXTRA. Only the members the app calls.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.UUID;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static boolean debug;
    private static String channel;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void setChannel(Context context, String name) {
        channel = name;
    }

    public static void init(Context context) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
        if (!prefs.contains("registration_id")) {
            prefs.edit().putString("registration_id", UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("registration_id", "");
    }
}
