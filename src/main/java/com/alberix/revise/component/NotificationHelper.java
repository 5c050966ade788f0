/*
 * Shows an ongoing download notification under id 1, reposts it with percentage text, and cancels
 * it. createNotification sets the manager, title, tap intent and notification that progressUpdate
 * reads, so it must be called first.
 */
package com.alberix.revise.component;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lantevex.revise.R;

public class NotificationHelper {

	private Context mContext;

	private Notification mNotification;

	private NotificationManager mNotificationManager;

	private PendingIntent mContentIntent;

	private CharSequence mContentTitle;

	private int NOTIFICATION_ID = 1;

	public NotificationHelper(Context context) {
		this.mContext = context;
	}

	public void createNotification(String fName) {

		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		CharSequence tickerText = mContext.getString(R.string.app_name);
		long when = System.currentTimeMillis();

		mNotification = new Notification(android.R.drawable.stat_sys_download, tickerText, when);

		mContentTitle = mContext.getString(R.string.app_name) + "downloading" + fName + "...";

		Intent notificationIntent = new Intent();

		mContentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

		// The ongoing flag keeps it from being swiped away; completed removes it by cancelling the
		// same id.
		mNotification.flags |= Notification.FLAG_ONGOING_EVENT;

		mNotificationManager.notify(NOTIFICATION_ID, mNotification);
	}

	public void progressUpdate(int percentageComplete) {
		String str = percentageComplete + "% " + "complete";
		// Re-posts the notification with the current progress text under the same id.
		mNotification = new Notification.Builder(mContext)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setWhen(mNotification.when)
				.setContentTitle(mContentTitle)
				.setContentText(str)
				.setContentIntent(mContentIntent)
				.setOngoing(true)
				.build();
		// The shown time stays at the first post, because the builder above copies the previous
		// notification's when value.
		mNotificationManager.notify(NOTIFICATION_ID, mNotification);
	}

	public void completed() {
		// Needs createNotification to have run, since the manager is only set there; otherwise
		// this throws a NullPointerException.
		mNotificationManager.cancel(NOTIFICATION_ID);
	}
}
