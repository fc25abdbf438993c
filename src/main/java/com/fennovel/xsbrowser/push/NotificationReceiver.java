package com.fennovel.xsbrowser.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;

import com.fennovel.xsbrowser.SplashActivity;

/**
 * A tap on the app's notification ("notification_clicked"): opens the app through the splash,
 * with the notification's data as the push data that the splash passes on.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"notification_clicked".equals(intent.getAction())) {
            return;
        }
        Intent open = new Intent(context, SplashActivity.class);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        open.putExtra(NfcAdapter.EXTRA_DATA, intent.getStringExtra("notificationData"));
        context.startActivity(open);
    }
}
