/*
 * A NotificationCompat builder fixed to the channel "browser". On Android 8 and later, its
 * constructor also registers that channel with high importance before anything is built.
 */
package com.fennovel.xsbrowser.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * A notification builder on the app's own channel (created on first use where Android has
 * channels).
 */
public class NotificationBuilderCompact extends NotificationCompat.Builder {

    public static final String CHANNEL_ID = "browser";

    public NotificationBuilderCompact(Context context) {
        super(context, CHANNEL_ID);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The system accepts creating a channel that already exists and keeps the user's
            // settings for it, so making a builder per notification is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "浏览器", NotificationManager.IMPORTANCE_HIGH));
        }
    }
}
