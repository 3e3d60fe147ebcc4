/*
 * Shows an ongoing status-bar notification with a custom progress layout for a download and keeps
 * it updated. createNotification must run first, because it fetches the NotificationManager and
 * builds the Notification that progressUpdate and completed reuse; calling either one earlier hits
 * null fields. Every call posts or cancels under the same fixed ID, so updates replace one
 * notification instead of adding new ones. Separate instances of this class share that slot.
 */
package com.telvefen.helpers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.RemoteViews;

import com.telvefen.R;

public class NotificationHelperDownloading {

	/** Needed for notification creation */
	
	private int NOTIFICATION_ID = 42;
	private Context mContext;
	private NotificationManager mNotificationManager;
	private Notification mNotification;
	private PendingIntent mContentIntent;
	private CharSequence mContentTitle;
	private ProgressBar progressBar;

	public NotificationHelperDownloading(Context context) {
		mContext = context;
	}

	public void createNotification() {

		mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		int icon = android.R.drawable.stat_sys_download;
		CharSequence tickerText = mContext
				.getString(R.string.downloading);
		mContentTitle = mContext.getString(R.string.wa_message_downloading);
		long when = System.currentTimeMillis();

		mNotification = new Notification(icon, tickerText, when);

		
		  Intent notificationIntent = new Intent();
		  // The PendingIntent wraps an Intent with no action or component set.
		  mContentIntent = PendingIntent.getActivity(mContext, 0,
		  notificationIntent, 0);		
		
		  // FLAG_ONGOING_EVENT marks the notification as ongoing, so it stays until completed
		  // cancels it.
		  mNotification.flags |= Notification.FLAG_ONGOING_EVENT;

		mNotification.contentView = new RemoteViews(mContext.getPackageName(),
				R.layout.download_progress);

		mNotification.contentIntent = mContentIntent;
		
		mNotification.contentView.setImageViewResource(R.id.status_icon, R.drawable.appicon);
		mNotification.contentView.setTextViewText(R.id.status_text, mContentTitle);
		// The maximum is 100, so callers pass a percentage. Indeterminate is false, so the bar
		// shows a real fill starting at 0.
		mNotification.contentView.setProgressBar(R.id.status_progress, 100, 0, false);

		mNotificationManager.notify(NOTIFICATION_ID, mNotification);
	}

	/**
	 * Expects a value from 0 to 100; for example, 50 fills half the bar. The whole Notification is
	 * posted again under the same ID.
	 */
	public void progressUpdate(int percentageComplete) {

		mNotification.contentView.setProgressBar(R.id.status_progress, 100,
				percentageComplete, false);
		mNotificationManager.notify(NOTIFICATION_ID, mNotification);

	}

	public void completed() {
		
		// After the cancel, mNotification is still kept, so a later progressUpdate would post the
		// notification again.
		mNotificationManager.cancel(NOTIFICATION_ID);
	}

}
