package com.commonlib.helper.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * Runs a step for an activity once it can go on: at once while the activity is alive, or from
 * its onActivityResult / onResume, which forward here.
 */
public class ActivityHelper {

    private static ActivityHelper pending;

    public static void start(Activity activity, ActivityHelper helper) {
        pending = helper;
        if (!activity.isFinishing()) {
            handleResume();
        }
    }

    public static void handleResult(int requestCode, int resultCode, Intent data) {
        ActivityHelper helper = pending;
        pending = null;
        if (helper != null) {
            helper.onResult(requestCode);
        }
    }

    public static void handleResume() {
        handleResult(0, Activity.RESULT_OK, null);
    }

    public void onResult(int requestCode) {
    }
}
