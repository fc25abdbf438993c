package com.fennovel.xsbrowser.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;

import com.fennovel.xsbrowser.SplashActivity;

import app.ads.NotificationHelper;
import cn.jpush.android.api.JPushInterface;

/**
 * A push message (JPush's ACTION_MESSAGE_RECEIVED) shows the app's notification with its extras;
 * a tap on the notification ("notification_clicked") opens the app through the splash, with the
 * notification's data as the push data that the splash passes on.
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
        open.putExtra(NfcAdapter.EXTRA_DATA, intent.getStringExtra("notificationData"));
        context.startActivity(open);
    }
}
