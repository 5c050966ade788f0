/*
 * Handles messages from the older GCM listener API by posting a notification that opens RWSplash
 * with the message text. onMessageReceived reads the "message" entry and hands it to
 * sendNotification. sendNotification makes sure the notification channel exists on Android 8 and
 * later before posting.
 */
package com.alberix.revise.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.lantevex.revise.R;
import com.lantevex.revise.RWSplash;

public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        // A bundle without "message" gives null, which is logged and then posted as a notification
        // with no text.
        String message = data.getString("message");
        Log.d(TAG, "From: " + from);
        Log.d(TAG, "Message: " + message);

        // Topic messages take the same path as direct ones; this branch does nothing.
        if (from.startsWith("/topics/")) {
            // message received from some topic; handled like any other message.
        }
        sendNotification(message);
    }


    private void sendNotification(String message) {

// Since android Oreo notification channel is needed.
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Must match the channel id given to the builder below, or the notification goes to a
            // channel that was never created.
            String channelId = "ctetchannel-01";
            String channelDescription = "CTET notification channel";

            NotificationChannel channel = new NotificationChannel(channelId, channelDescription, NotificationManager.IMPORTANCE_HIGH);

            notificationManager.createNotificationChannel(channel);

        }

        Intent intent = new Intent(this, RWSplash.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // RWSplash receives the text under "pushMsg", not the "activity" and "category" extras
        // that MyFcmListenerService sets.
        intent.putExtra("pushMsg", message);
        // Request code 0 with FLAG_UPDATE_CURRENT makes each later message overwrite the extra on
        // the shared pending intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        String channelId = "ctetchannel-01";
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.app_icon_new)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.app_icon_new))
                        .setContentTitle("SOF Olympiad Trainer")
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);


        // Id 1 keeps it apart from the id 0 used by MyFcmListenerService, while each GCM message
        // replaces the previous one.
        notificationManager.notify(1 /* ID of notification */, notificationBuilder.build());

    }
}
