package com.fennovel.xsbrowser.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;

import com.fennovel.xsbrowser.SplashActivity;

import com.fennovel.xsbrowser.push.bean.JPushExtrasBean;

import app.ads.NotificationHelper;
import app.api.json.JsonUtils;
import cn.jpush.android.api.JPushInterface;

/**
 * A push message (JPush's ACTION_MESSAGE_RECEIVED) shows the app's notification with its extras;
 * a tap on the notification ("notification_clicked") opens the app through the splash, with the
 * notification's data as the push data that the splash passes on (a hot word as a keyword push).
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            NotificationHelper.getInstance().showNotification(intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
            return;
        }
        if (!"notification_clicked".equals(intent.getAction())) {
            return;
        }
        Intent open = new Intent(context, SplashActivity.class);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String data = intent.getStringExtra("notificationData");
        // A hot word's notification carries the plain word: it goes on as a push that searches it.
        if (data != null && !data.startsWith("{")) {
            data = JsonUtils.toJson(new JPushExtrasBean("app", "", data, null));
        }
        open.putExtra(NfcAdapter.EXTRA_DATA, data);
        context.startActivity(open);
    }
}
