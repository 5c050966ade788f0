/*
 * Posts one download-style notification under the fixed id 100 and reposts it as progress changes.
 * createNotification must run first, because it creates the builder and manager that
 * progressUpdate and completed reuse; calling those earlier throws a NullPointerException. Each
 * update rebuilds from the same builder, so the title, icons and tap intent stay while only the
 * text and progress change.
 */
package com.alberix.revise.component;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.lantevex.revise.R;

public class NewNotificationBuilder {

    private Context context;
    NotificationCompat.Builder notificationBuilder;

    NotificationManager notificationManager;
    Notification notification;
    int id = 100;

    public NewNotificationBuilder(Context mContext) {
        context = mContext;
    }

    public void createNotification(String title, String message) {
        long when = java.lang.System.currentTimeMillis();
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.app_icon_new);
        Intent notificationIntent = new Intent();
        // Using the current time as URI data makes each intent's data differ from earlier ones, so
        // PendingIntent.getActivity does not match and hand back one from an earlier call.
        Uri data = Uri.parse("content://" + when);
        notificationIntent.setData(data);

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(context)
                .setWhen(when)
                .setContentText(message)
                .setContentTitle(title)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setAutoCancel(true).setTicker(title).setLargeIcon(largeIcon)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // Ongoing keeps the user from swiping it away, so it leaves the shade only through the
        // cancel in completed.
        notificationBuilder.setOngoing(true);
        notification = notificationBuilder.build();
        notificationManager.notify(id, notificationBuilder.build());
    }

    public void progressUpdate(int progressPercentage) {
        String message = progressPercentage + "% complete";
        // Shows a determinate bar out of 100: an input of 40 shows "40% complete" with the bar at
        // 40 of 100.
        notificationBuilder.setContentText(message)
                .setProgress(100, progressPercentage, false);
        notificationManager.notify(id, notificationBuilder.build());
    }

    public void completed() {
        notificationBuilder.setContentText("Download complete").setProgress(100, 100,
                false);
        notificationManager.notify(id, notificationBuilder.build());
        // Posts the finished state, then cancels the same id, which removes the notification.
        notificationManager.cancel(id);
    }
}
