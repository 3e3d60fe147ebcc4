/*
 * Shows and updates an ongoing progress notification for an upload, using the upload icon and
 * strings with the same download_progress layout. createNotification has to be called before
 * progressUpdate or completed, because only it sets the manager and Notification fields those
 * methods use. The fixed ID differs from the download helper's, so one upload and one download
 * notification can be on screen together.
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

public class NotificationHelperUploading {

	/** Needed for notification creation */
	
	private int NOTIFICATION_ID = 43;
	private Context mContext;
	private NotificationManager mNotificationManager;
	private Notification mNotification;
	private PendingIntent mContentIntent;
	private CharSequence mContentTitle;
	private ProgressBar progressBar;

	public NotificationHelperUploading(Context context) {
		mContext = context;
	}

	public void createNotification() {

		mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		int icon = android.R.drawable.stat_sys_upload;
		CharSequence tickerText = mContext
				.getString(R.string.uploading);
		mContentTitle = mContext.getString(R.string.wa_message_uploading);
		long when = System.currentTimeMillis();

		mNotification = new Notification(icon, tickerText, when);

		
		  Intent notificationIntent = new Intent();
		  // Request code 0 with an Intent that has no action or component.
		  mContentIntent = PendingIntent.getActivity(mContext, 0,
		  notificationIntent, 0);		
		
		  // The ongoing flag keeps this notification in place until completed cancels it.
		  mNotification.flags |= Notification.FLAG_ONGOING_EVENT;

		mNotification.contentView = new RemoteViews(mContext.getPackageName(),
				R.layout.download_progress);

		mNotification.contentIntent = mContentIntent;
		
		mNotification.contentView.setImageViewResource(R.id.status_icon, R.drawable.appicon);
		mNotification.contentView.setTextViewText(R.id.status_text, mContentTitle);
		// The bar starts empty on a scale of 0 to 100.
		mNotification.contentView.setProgressBar(R.id.status_progress, 100, 0, false);

		mNotificationManager.notify(NOTIFICATION_ID, mNotification);
	}

	/**
	 * percentageComplete is read against a maximum of 100; for example, 75 shows three quarters.
	 * Each call replaces the posted notification in place.
	 */
	public void progressUpdate(int percentageComplete) {

		mNotification.contentView.setProgressBar(R.id.status_progress, 100,
				percentageComplete, false);
		mNotificationManager.notify(NOTIFICATION_ID, mNotification);

	}

	public void completed() {
		
		// Only removes the notification; the built Notification object stays in the field.
		mNotificationManager.cancel(NOTIFICATION_ID);
	}

}
