/*
 * Posts one ongoing notification whose custom layout shows the given text. Tapping it sends a
 * "notification_clicked" broadcast to NotificationReceiver that carries the same text. Every call
 * uses the same notification id, so each call replaces the notification that is already showing.
 * Any exception while building or posting it is caught and printed, and nothing is returned to the
 * caller.
 */
package app.ads;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.RemoteViews;

import com.fennovel.xsbrowser.BrowserApp;
import com.fennovel.xsbrowser.notification.NotificationBuilderCompact;
import com.fennovel.xsbrowser.push.NotificationReceiver;
import com.muniu.potatobrowser.R;

public class NotificationHelper {

    public static NotificationHelper instance = new NotificationHelper();

    public static NotificationHelper getInstance() {

        return instance;
    }

    public void showNotification(String content) {
        try {
            Context mContext = BrowserApp.getAppContext();
            RemoteViews notificationView = new RemoteViews(mContext.getPackageName(), R.layout.notification_layout);
            // With null content the layout keeps its default text, and the extra below is still
            // put as null.
            if(content != null)
                notificationView.setTextViewText(R.id.tvData, content);

            NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationBuilderCompact builder = new NotificationBuilderCompact(mContext);

            builder.setPriority(Notification.PRIORITY_MAX);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // From Jelly Bean on, the same view is also used for the expanded form.
                builder.setCustomBigContentView(notificationView);
            }
            builder.setContent(notificationView);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            // Ongoing together with auto-cancel off means the user cannot swipe it away and
            // tapping it does not dismiss it.
            builder.setOngoing(true);
            Bitmap largeIcon = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
            builder.setLargeIcon(largeIcon);
            builder.setAutoCancel(false);

            Intent intent = new Intent(mContext, NotificationReceiver.class);
            intent.setAction("notification_clicked");
            intent.putExtra("notificationData",content);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras, so a tap always delivers the latest content.
            PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(pi);


            Notification notification = builder.build();

            // The fixed id makes each new call replace the earlier notification instead of adding
            // another.
            nm.notify(22222, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
