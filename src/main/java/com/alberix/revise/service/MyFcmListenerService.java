/*
 * Receives Firebase Cloud Messaging messages, posts them as a system notification that opens
 * RWSplash, and stores refreshed registration tokens. A data payload goes through scheduleJob. It
 * saves the "activity", "category" and "maintext" values into fields and posts a notification from
 * the message's notification part, or, lacking one, from maintext under the app name.
 * onMessageReceived then posts a notification payload again; both posts use id 0, so the second
 * replaces the first. sendNotification copies the three fields into the launch intent, so they
 * must be set before it runs.
 */
package com.alberix.revise.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.alberix.revise.util.Constants;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lantevex.revise.R;
import com.lantevex.revise.RWSplash;

import java.util.Set;

public class MyFcmListenerService extends FirebaseMessagingService {

    /**
     * Kept between messages: a message that lacks one of these keys, or has no data payload,
     * reuses the values from an earlier message handled by the same service instance.
     */
    private String activityName = "", category = "", PushMsg = "";

    public MyFcmListenerService() {

    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {


        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            // Runs before the notification check so the fields hold this message's values when the
            // second notification is built.
            scheduleJob(remoteMessage);
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            sendNotification(remoteMessage.getNotification().getBody(), remoteMessage.getNotification().getTitle());
        }

    }

    @Override
    public void onNewToken(String mToken) {
        super.onNewToken(mToken);

        SharedPreferences sharedPreferences = getSharedPreferences("revisewise",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // The token is kept both in the "revisewise" preferences, with a flag marking that one
        // arrived, and in Constants.pushBotsRegistrationId.
        editor.putString("gcmtokeenid", mToken);
        editor.putBoolean("tokenRecieved", true);
        Log.d("TAG GCM token", mToken);
        Constants.pushBotsRegistrationId = mToken;

        // commit writes synchronously, so the values are stored before this method returns.
        editor.commit();
    }

    private void scheduleJob(RemoteMessage remoteMessage) {

        try {

            RemoteMessage.Notification notifyMsg = remoteMessage.getNotification();



            Set<String> keys = remoteMessage.getData().keySet();

            for (String key : keys) {
                if(key.equalsIgnoreCase("activity")) {
                    activityName = remoteMessage.getData().get(key);
                }
                if(key.equalsIgnoreCase("category")) {
                    category = remoteMessage.getData().get(key);

                }
                if(key.equalsIgnoreCase("maintext")) {
                    PushMsg = remoteMessage.getData().get(key);
                }

            }
            if (notifyMsg != null) {
                sendNotification(notifyMsg.getBody(), notifyMsg.getTitle());
            } else {
                sendNotification(PushMsg, getString(R.string.app_name));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void handleNow() {
        Log.d("ContentValues", "Short lived task is done.");
    }

    private void sendNotification(String message, String title) {
        Intent intent = new Intent(this, RWSplash.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("activity", activityName);
        intent.putExtra("category", category);
        intent.putExtra("maintext", PushMsg);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // whose extras are replaced by the newest message's.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.app_icon_new)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 a channel must exist before posting; creating it again with the same
            // id does not change its importance.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // Fixed id 0: a new notification replaces the one still shown from this service.
        notificationManager.notify(0, notificationBuilder.build());
    }

}
