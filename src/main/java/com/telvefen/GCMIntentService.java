/*
 * Turns incoming GCM push intents into app notifications, broadcasts and screen launches. When the
 * intent carries a JSON "payload" extra, its "type" picks a HomeActivity tab and a notification
 * id, may bump stored request counters and the badge total, and sends a badge-update broadcast
 * before starting the screen or posting a notification. The "edit_group" and "settingUpdate" types
 * only send local refresh broadcasts while the app is in front. Other regular GCM messages go
 * through parseMessage to sendNotification, which finds the chat dialog in the local database,
 * fetches its newer messages on a looper thread and posts one inbox-style notification per dialog.
 * A call message with no cached dialog gets its own notification instead. mBuilder and
 * mNotificationMessageArray live as long as the service instance, so they carry state from one
 * intent to the next.
 */
package com.telvefen;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.users.model.QBUser;
import com.telvefen.alert_dialogs.OkCancelAlertDialog;
import com.telvefen.beans.PushNotificationBadgeCountBean;
import com.telvefen.beans.WaUserBean;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.model.Friend;
import com.telvefen.chatting.model.PushMessage;
import com.telvefen.chatting.ui.chats.GroupDialogActivity;
import com.telvefen.chatting.ui.chats.PrivateDialogActivity;
import com.telvefen.chatting.utils.ChatUtils;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * As an IntentService it handles intents one at a time on a worker thread, so the instance fields
 * below are not touched by two pushes at once, apart from the message-loading thread started in
 * sendNotification.
 */
public class GCMIntentService extends IntentService implements OkCancelAlertDialog.SelectOptionOkListener
{
	private static final String TAG = GCMIntentService.class.getSimpleName();

	/**
	 * Default id for payload pushes whose type matches none of the known categories.
	 */
	public static final int NOTIFICATION_ID = 1;
	public static final long VIBRATOR_DURATION = 300L;
	private NotificationCompat.Builder builder;
	private NotificationManager mNotificationManager;
	/**
	 * Built once per service instance and reused for every chat and call notification, so a large
	 * icon, sound or vibrate pattern set for one message stays on the builder until a later call
	 * overwrites it.
	 */
	private NotificationCompat.Builder mBuilder;
	/**
	 * Grows by one entry for every regular message handled by this instance, and nothing here
	 * clears it; its size feeds the inbox summary count.
	 */
	private ArrayList<String> mNotificationMessageArray = new ArrayList<String>();
	private Context mContext;
	/**
	 * Key under which the group dialog id is handed to GroupDialogActivity.
	 */
	private static final String EXTRA_ROOM_JID = "extra_room_jid";



	public GCMIntentService()
	{
		super("GcmIntentService");
		mBuilder = new NotificationCompat.Builder(this);
		mContext = this;
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{

		// Only read on the non-payload path below.
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

		// Tells send-error, deleted and regular GCM messages apart; it is only checked when no
		// payload is present.
		String messageType = gcm.getMessageType(intent);
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Stays empty when the extra is absent, which sends the intent to the GCM extras branch
		// instead of JSON parsing.
		String newMsgType = "";
		if (intent.hasExtra("payload")) {
			newMsgType = intent.getStringExtra("payload");
			Log.e("", "PUSH payload is : " + newMsgType);
		}

		PushNotificationBadgeCountBean pushNotificationBadgeCountBean = new PushNotificationBadgeCountBean();
		// Any exception thrown while parsing or handling the payload is caught at the end of this
		// block, so a malformed push only logs a stack trace.
		if (newMsgType != null && newMsgType.length() > 0) {
			try {
				JSONObject jsonObject = new JSONObject(newMsgType);

				Intent mChooseScreenIntent = null;
				int notificationID = NOTIFICATION_ID;
				if (jsonObject.has("type")) {
					// Opens the friend-request tab, raises the stored friend-request counter by
					// one and adds one to the badge total.
					if (jsonObject.getString("type").equalsIgnoreCase("incoming_friend_request")) {
						pushNotificationBadgeCountBean = new PushNotificationBadgeCountBean();
						pushNotificationBadgeCountBean.setPushType("incoming_friend_request");

						mChooseScreenIntent = new Intent(mContext, HomeActivity.class);
						mChooseScreenIntent.putExtra("selectedTab", "friendRequest");
						// Each category posts under its own id, and NotificationManager replaces
						// an earlier notification with the same id, so a new push of one category
						// overwrites the previous one of that category.
						notificationID = 201603;

						// Increase on friend count
						WaPreferences waPreferences = WaPreferences.getInstance(mContext);
						waPreferences.setCountFriendRequest(waPreferences.getCountFriendRequest() + 1);

						// Badge notification count of friend request
						increaseCountOnBadge(this, 1);
					}

					// This starts a fresh if rather than an else-if, but because the type strings
					// all differ, at most one branch matches a given payload.
					if (jsonObject.getString("type").equalsIgnoreCase("incoming_trustee_request")) {
						pushNotificationBadgeCountBean = new PushNotificationBadgeCountBean();
						pushNotificationBadgeCountBean.setPushType("incoming_trustee_request");

						mChooseScreenIntent = new Intent(mContext, HomeActivity.class);
						mChooseScreenIntent.putExtra("selectedTab", "trusteeRequest");
						notificationID = 201602;

						// Increase on trustee count
						WaPreferences waPreferences = WaPreferences.getInstance(mContext);
						waPreferences.setCountTrusteeRequest(waPreferences.getCountTrusteeRequest() + 1);

						// Badge notification count of trustee request
						increaseCountOnBadge(this, 1);
					}
					else if (jsonObject.getString("type").equalsIgnoreCase("accept_friend_request")) {
						pushNotificationBadgeCountBean = new PushNotificationBadgeCountBean();
						pushNotificationBadgeCountBean.setPushType("accept_friend_request");

						mChooseScreenIntent = new Intent(mContext, HomeActivity.class);
						mChooseScreenIntent.putExtra("selectedTab", "currentWaFriend");
						// Shares id 201604 with reject_friend_request, so those two notifications
						// replace each other in the tray.
						notificationID = 201604;

					}
					else if (jsonObject.getString("type").equalsIgnoreCase("accept_trustee_request")) {
						pushNotificationBadgeCountBean = new PushNotificationBadgeCountBean();
						pushNotificationBadgeCountBean.setPushType("accept_trustee_request");

						mChooseScreenIntent = new Intent(mContext, HomeActivity.class);
						mChooseScreenIntent.putExtra("selectedTab", "approvedTrustee");
						// Shares id 201601 with reject_trustee_request, so an acceptance and a
						// rejection replace each other.
						notificationID = 201601;

					}
					else if (jsonObject.getString("type").equalsIgnoreCase("reject_trustee_request")) {
						pushNotificationBadgeCountBean = new PushNotificationBadgeCountBean();
						pushNotificationBadgeCountBean.setPushType("reject_trustee_request");

						mChooseScreenIntent = new Intent(mContext, HomeActivity.class);
						mChooseScreenIntent.putExtra("selectedTab", "generalNotification");
						notificationID = 201601;

					}
					else if (jsonObject.getString("type").equalsIgnoreCase("reject_friend_request")) {
						pushNotificationBadgeCountBean = new PushNotificationBadgeCountBean();
						pushNotificationBadgeCountBean.setPushType("reject_friend_request");

						mChooseScreenIntent = new Intent(mContext, HomeActivity.class);
						mChooseScreenIntent.putExtra("selectedTab", "currentWaFriend");
						notificationID = 201604;

					}
					else if (jsonObject.getString("type").equalsIgnoreCase("incoming_wa")) {
						pushNotificationBadgeCountBean = new PushNotificationBadgeCountBean();
						pushNotificationBadgeCountBean.setPushType("incoming_wa");

						mChooseScreenIntent = new Intent(mContext, HomeActivity.class);
						mChooseScreenIntent.putExtra("selectedTab", "wago");
						notificationID = 201606;

					}
					else if (jsonObject.getString("type").equalsIgnoreCase("wa_event_alert")) {
						pushNotificationBadgeCountBean = new PushNotificationBadgeCountBean();
						pushNotificationBadgeCountBean.setPushType("wa_event_alert");

						mChooseScreenIntent = new Intent(mContext, HomeActivity.class);
						mChooseScreenIntent.putExtra("selectedTab", "generalNotification");
						notificationID = 201607;

					}
					else if (jsonObject.getString("type").equalsIgnoreCase("edit_group")) {
						// While the app is in front, this type posts nothing visible. It only
						// sends the "refreshGroup" local broadcast and returns early, skipping the
						// badge broadcast and notification below.
						if (isAppOnForeground(mContext)) {
							Notification noti2 = new Notification();
							// Any IllegalArgumentException from notify for this bare Notification
							// is caught so the refresh broadcast still goes out.
							try {
								mNotificationManager.notify(201605, noti2);
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							}
							Intent intent1 = new Intent();
							// getJSONObject throws when "result" is missing, which lands in the
							// outer catch before any broadcast is sent.
							JSONObject json = jsonObject.getJSONObject("result");
							if (json != null && json.has("group_id")) {
								intent1.putExtra("group_id", json.getString("group_id"));
							}
							intent1.setAction("refreshGroup");
							LocalBroadcastManager.getInstance(
									getApplicationContext()).sendBroadcast(intent1);
							return;
						}

					}
					else if (jsonObject.getString("type").equalsIgnoreCase("settingUpdate")) {
						// Same foreground handling as edit_group, but it sends "refreshFriends"
						// with no extras.
						if (isAppOnForeground(mContext)) {
							Notification noti2 = new Notification();
							try {
								mNotificationManager.notify(201608, noti2);
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							}
							Intent intent1 = new Intent();
							intent1.setAction("refreshFriends");
							LocalBroadcastManager.getInstance(
									getApplicationContext()).sendBroadcast(intent1);
							return;
						}
					}

				}
				else {
					// Reached only when the payload has no "type" key at all.
					pushNotificationBadgeCountBean.setPushType("push_type_not_defined");
				}

				// Both "message" and "result" are required. getString and getJSONObject throw
				// JSONException when a key is missing, and the outer catch then stops handling
				// before any broadcast or notification.
				pushNotificationBadgeCountBean.setMessage(jsonObject.getString("message"));
				JSONObject jsonObj = jsonObject.getJSONObject("result");
				if (jsonObj.has("userId")) {
					pushNotificationBadgeCountBean.setUserId(jsonObj.getString("userId"));
				}

				if (jsonObj.has("userName")) {
					pushNotificationBadgeCountBean.setUserName(jsonObj.getString("userName"));
					if (jsonObj.has("userName")) {
					}
					// userImage is read whenever userName is present, so a payload with userName
					// but no userImage throws here and ends in the outer catch.
					pushNotificationBadgeCountBean.setUserImage(jsonObj.getString("userImage"));
				}

				// Badge update intent for the launcher icon
				Intent intentBadgeUpdate = new Intent();
				intentBadgeUpdate.setAction("com.telvefen.ACTION_BADGE_UPDATE_LAUNCHER");
				intentBadgeUpdate.putExtra("badgeCountBean", pushNotificationBadgeCountBean);
				// This is the framework Context.sendBroadcast, not the private PushMessage
				// overload below, so any receiver registered for this action gets the bean.
				sendBroadcast(intentBadgeUpdate);

				// Only wa_event_alert, and only while the app is in front, opens its screen
				// directly. Every other type, and wa_event_alert in the background, is shown as a
				// notification instead.
				if (isAppOnForeground(mContext) && jsonObject.getString("type").equalsIgnoreCase("wa_event_alert")) {

					/*
					 * App is in the foreground: open the target screen directly
					 */
					mChooseScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
					// Reads the top activity of the topmost task and compares its class name with
					// the target HomeActivity.
					ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
					boolean isHomeActivityOnTop = cn.getClassName().equalsIgnoreCase(mChooseScreenIntent.getComponent().getClassName());
					if (isHomeActivityOnTop) {
						// When HomeActivity is already on top, clear-top aims the launch at that
						// instance instead of stacking another copy above it.
						mChooseScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					}
					startActivity(mChooseScreenIntent);

				}
				else {

					// The notification id chosen above doubles as the PendingIntent request code
					// inside this call.
					generateNotificationForIncomingFriendRequest(mContext, pushNotificationBadgeCountBean, mChooseScreenIntent, notificationID);
				}

			} catch (Exception exception) {
				exception.printStackTrace();
				exception.getMessage();
			}
		}
		else if (!extras.isEmpty()) { // has effect of unparcelling Bundle

			/**
			 * Filter messages based on message type; only regular messages are handled.
			 */
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
			}
			else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
			}
			else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
				// Only regular messages are handled; send-error and deleted messages are left
				// without action.
				parseMessage(extras);
			}
		}

		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	/**
	 * Adds counter to the badge total persisted in WaPreferences and places the new total in the
	 * ContentValues together with the package and launcher class. For example, a stored total of 4
	 * and a counter of 1 stores and puts 5.
	 */
	private void increaseCountOnBadge(Context context, int counter)
	{
		// Badge count values for Samsung launchers
		ContentValues cv = new ContentValues();
		cv.put("package", context.getPackageName());
		cv.put("class", getLauncherClassName(context));
		WaPreferences waPreferences = WaPreferences.getInstance(context);
		waPreferences.setBadgeCount(waPreferences.getBadgeCount() + counter);
		cv.put("badgecount", waPreferences.getBadgeCount());
		Uri.parse("content://com.sec.badge/apps");
	}

	// Used with increment badge
	public String getLauncherClassName(Context context)
	{
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.LAUNCHER");
		List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
		for (ResolveInfo resolveInfo : resolveInfos) {
			String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
			if (pkgName.equalsIgnoreCase(context.getPackageName())) {
				return resolveInfo.activityInfo.name;
			}
		}
		return null;
	}

	/**
	 * FLAG_NO_CREATE makes getActivity return an existing matching PendingIntent or null without
	 * creating one. The result is true only if a SplashActivity ACTION_VIEW PendingIntent with
	 * request code 0 is still registered.
	 */
	private boolean isNotificationVisible()
	{
		Intent notificationIntent = new Intent(mContext, SplashActivity.class);
		notificationIntent.setAction(Intent.ACTION_VIEW);
		PendingIntent existing = PendingIntent.getActivity(this, 0, notificationIntent,
				PendingIntent.FLAG_NO_CREATE);
		return existing != null;
	}

	private void parseMessage(Bundle extras)
	{
		// Empty-string defaults keep these values non-null when a key is missing, so the string
		// calls made on them later do not throw.
		String message = extras.getString("message", "");

		String senderId = extras.getString("user_id", "");
		String dialogId =  extras.getString("dialog_id", "");
		extras.getString("type", "");

		// The flag is saved for every regular message, before the notification is built and
		// whether or not one is posted.
		saveMissedMessageFlag(true);
		sendNotification(message, senderId, dialogId);

	}

	private void saveMissedMessageFlag(boolean missedMessage)
	{
		// Stored under "missed_message" through the application's preference helper.
		Wa_Application.getInstance().getPrefsHelper().savePref("missed_message",
				missedMessage);
	}

	/**
	 * @return the small notification icon; the white variant from Lollipop on
	 */
	private int getNotificationIcon()
	{
		boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
		return useWhiteIcon ? R.drawable.app_icon_noti : R.drawable.appicon_noti;
	}
	
	/**
	 * Three outcomes are possible. A dialog cached locally gets a chat notification tagged with
	 * its id. Otherwise, a message containing "calling" from a logged-in user gets a call
	 * notification. Anything else posts nothing, though the titles are still set on mBuilder and
	 * the message is still queued.
	 */
	private void sendNotification(String msg, String senderId, String dialogId)
	{
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// prepare intent which is triggered if the notification is selected

		QBDialog dialog = DatabaseManager.getDialogByDialogId(mContext, dialogId);

		if (dialog != null
				&& dialog.getType() == QBDialogType.GROUP) {
			mBuilder
					.setSmallIcon(getNotificationIcon())
					.setContentTitle("Group: "+dialog.getName())
					.setContentText(msg);
		}
		else{
			mBuilder
					.setSmallIcon(getNotificationIcon())
					.setContentTitle(getString(R.string.push_title))
					.setContentText(msg);
		}

		// Added before the branch is chosen, so even messages that post nothing raise the summary
		// count of later notifications.
		mNotificationMessageArray.add(msg);

		// A one-element array lets the anonymous Runnable below read and overwrite this value,
		// which a plain local could not.
		final long[] lastMessageDateSent = { 0 };
		if(dialog!=null) {
			// Seeded with the send date of the last read message stored for this dialog.
			lastMessageDateSent[0] = DatabaseManager.getLastReadMessageDateSent(
					this, dialog);
			Log.e("", "Sending update dialog request to QBSERVER : " + dialog.getOccupants().toString());
			
			/*Start thread to load dialog messages*/
		    new Thread(new Runnable()
			{
		        @Override
		        public void run() {
		            // The looper is prepared before the QuickBlox request and loop() runs after
		            // it; loop() blocks until the load callback quits this thread's looper.
		            Looper.prepare();
		            // If the chat service is not initialized, the thread ends without loading
		            // messages or looping.
		            if (QBChatService.isInitialized() && QBChatService.getInstance() != null) {
		                Log.e("", "Preparing to load dialogs");
		                if (lastMessageDateSent[0] == 0) {
		                	// Zero means no stored date, so the code falls back to 600 seconds
		                	// before now. For example, now at 5,000,000 ms gives 5,000 s and a
		                	// start of 4,400.
		                	lastMessageDateSent[0] = (System.currentTimeMillis()/1000) - 600; //10 minutes
		                }
		                // The request is made from this thread so the callback can quit the looper
		                // prepared above.
		                startLoadDialogMessages(mContext, dialog,
		                		lastMessageDateSent[0]);
		                
		                if(WaPreferences.getInstance(getApplicationContext()).isAppBackground()){
		                }
		                Looper.loop();  //Loop in the message queue
		            }
		        }
		    }).start();
			
			/*Choose the screen opened from the notification*/
			int occupantId = ChatUtils
					.getOccupantIdFromList(dialog
							.getOccupants());
			// getFriendById never returns null; it builds a placeholder Friend when none is
			// stored.
			Friend occupant = getFriendById(occupantId);
			Intent mChooseScreenIntent = null;
			// In the background the chat screen is opened directly; otherwise SplashActivity gets
			// the dialog extras. Any other dialog type also goes to SplashActivity.
			if (WaPreferences.getInstance(getApplicationContext())
					.isAppBackground()) {
				if (dialog.getType() == QBDialogType.PRIVATE)
					mChooseScreenIntent = new Intent(mContext,
							PrivateDialogActivity.class);
				else if(dialog.getType() == QBDialogType.GROUP)
				{
					mChooseScreenIntent = new Intent(mContext,
							GroupDialogActivity.class);
					mChooseScreenIntent.putExtra(EXTRA_ROOM_JID, dialog
							.getDialogId());
				}
				else
					mChooseScreenIntent = new Intent(mContext,
							SplashActivity.class);
			} else {
				mChooseScreenIntent = new Intent(mContext,
						SplashActivity.class);
			}
			// The same extras go to whichever screen was chosen, so each target reads the dialog
			// from them.
			mChooseScreenIntent.putExtra("goToChat", 88);
			mChooseScreenIntent.putExtra("dialog_id", dialogId);
			mChooseScreenIntent.putExtra("type", dialog.getType());
			mChooseScreenIntent.putExtra("opponent_friend", occupant);
			mChooseScreenIntent.putExtra("dialog", dialog);
			TaskStackBuilder stackBuilder = TaskStackBuilder
					.create(this);
			  // add the activity's parent to the stack, followed by intent
			  stackBuilder.addParentStack(HomeActivity.class);
			  stackBuilder.addNextIntent(mChooseScreenIntent);
			// The request code comes from the dialog id, so each dialog has its own
			// PendingIntent, whose extras are replaced by that dialog's latest message;
			// FLAG_ONE_SHOT lets it fire once.
			PendingIntent contentIntent = stackBuilder.getPendingIntent(
					dialogId.hashCode(), PendingIntent.FLAG_ONE_SHOT
							| PendingIntent.FLAG_UPDATE_CURRENT);
	
			
			
			// The large icon is decoded again from resources for every notification.
			Bitmap icon = BitmapFactory.decodeResource(getResources(),
					R.drawable.appicon);
			
			
			mBuilder.setLargeIcon(icon);
			mBuilder.setPriority(Notification.PRIORITY_MAX);
			NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
			// The copy holds every message queued by this instance. For example, three handled
			// messages give a summary of "3 " followed by the new-message string.
			String[] events = new String[mNotificationMessageArray.size()];
			events = mNotificationMessageArray.toArray(events);
	
			if (dialog.getType() == QBDialogType.GROUP) {
				inboxStyle.setBigContentTitle("Group: "+dialog.getName());
			} else {
				inboxStyle.setBigContentTitle(getString(R.string.push_title));
			}
	
			inboxStyle.setSummaryText(events.length + " " + getString(R.string.new_message));
			// Runs once, adding only events[0], the oldest message still in the list, as the
			// single inbox line.
			for (int i = 0; i < 1; i++) {
				inboxStyle.addLine(events[i]);
			}
			AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// Vibrate mode sets a 300 ms pattern, normal mode sets the app's raw sound, and silent
			// adds neither to the reused builder.
			switch (audio.getRingerMode()) {
				case AudioManager.RINGER_MODE_VIBRATE: // vibrate
					mBuilder.setVibrate(new long[] { 0, 300 });
	
					break;
				case AudioManager.RINGER_MODE_NORMAL: // normal
					// Builds an android.resource URI from the package name and the raw resource
					// id.
					Uri path = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.sound);
					mBuilder.setSound(path);
					if (audio.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
						mBuilder.setVibrate(new long[] { 0, 300 });
					}
	
					break;
				case AudioManager.RINGER_MODE_SILENT:
					break;
			}
			mBuilder.setAutoCancel(true);
			mBuilder.setContentIntent(contentIntent);
			// Posting with the dialog id as tag and a fixed id of 1 gives each dialog one tray
			// entry, which every new message in that dialog replaces.
			String notificationId = dialogId;
			mBuilder.setStyle(inboxStyle);
			mNotificationManager.notify(notificationId, 1, mBuilder.build());
	
			/*Update Icon Badge*/
			increaseCountOnBadge(this, 1);
		}
		/*
		 * Check for a call message and show the notification for calling
		 */
		else if (msg.contains("calling")
				&& WaPreferences.getInstance(mContext).isSuccesfullyLoggedIn()) {
			Intent mChooseScreenIntent = new Intent(mContext, HomeActivity.class);

			mChooseScreenIntent.putExtra("goToChat", 88);
			TaskStackBuilder stackBuilder = TaskStackBuilder
					.create(this);
			  // add the activity's parent to the stack, followed by intent
			  stackBuilder.addParentStack(HomeActivity.class);
			  stackBuilder.addNextIntent(mChooseScreenIntent);
			// Every call notification uses request code 0, so FLAG_UPDATE_CURRENT refreshes the
			// one shared PendingIntent rather than creating another.
			PendingIntent contentIntent = stackBuilder.getPendingIntent(
					0, PendingIntent.FLAG_ONE_SHOT
							| PendingIntent.FLAG_UPDATE_CURRENT);

			Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.appicon);
			mBuilder.setLargeIcon(icon);
			mBuilder.setPriority(Notification.PRIORITY_MAX);
			NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
			String[] events = new String[mNotificationMessageArray.size()];
			events = mNotificationMessageArray.toArray(events);

			inboxStyle.setBigContentTitle(getString(R.string.push_title));
			inboxStyle.setSummaryText(events.length + " " + getString(R.string.new_message));
			for (int i = 0; i < 1; i++) {
				inboxStyle.addLine(events[i]);
			}
			AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			switch (audio.getRingerMode()) {
				case AudioManager.RINGER_MODE_VIBRATE: // vibrate
					mBuilder.setVibrate(new long[] { 0, 300 });
					break;
				case AudioManager.RINGER_MODE_NORMAL: // normal
					Uri path = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.sound);
					mBuilder.setSound(path);
					if (audio.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
						mBuilder.setVibrate(new long[] { 0, 300 });
					}
					break;
				case AudioManager.RINGER_MODE_SILENT:
					break;
			}
			mBuilder.setAutoCancel(true);
			mBuilder.setContentIntent(contentIntent);
			mBuilder.setStyle(inboxStyle);
			// The fixed tag "007" with id 1 means each call notification replaces the previous
			// one.
			mNotificationManager.notify("007", 1, mBuilder.build());

			/*Update Icon Badge*/
			increaseCountOnBadge(this, 1);
			
			// In the background, SplashActivity is also started right away. NEW_TASK is required
			// because a service, not an activity, is starting it.
			if (WaPreferences.getInstance(getApplicationContext()).isAppBackground()) {
				/*Launch main activity*/
				Intent launchIntent = new Intent(Intent.CATEGORY_LAUNCHER);
	            launchIntent.setClassName("com.telvefen", "com.telvefen.SplashActivity");
	            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            startActivity(launchIntent);
			}
		}
	}

	/**
	 * Overload of sendBroadcast that sends a VIDEO_CALL broadcast carrying a QBUser with only its
	 * id set from the push.
	 */
	private void sendBroadcast(PushMessage pushMessage)
	{
		Intent intent = new Intent();
		intent.setAction("com.quickblox.qmunicate.VIDEO_CALL");
		QBUser user = new QBUser();
		user.setId(pushMessage.getUserId());
		intent.putExtra("user", user);
		sendBroadcast(intent);
	}

	/**
	 * Posts a legacy Notification titled with the app name, whose tap opens newMessageIntent
	 * carrying the badge bean. Incoming requests and alerts get a synthetic back stack built from
	 * NotificationPushActivity's parents; other types get a direct PendingIntent. Using
	 * notificationID as the request code keeps one PendingIntent per category, and
	 * FLAG_UPDATE_CURRENT swaps in the latest bean.
	 */
	private void generateNotificationForIncomingFriendRequest(Context context, PushNotificationBadgeCountBean pushNotificationBadgeCountBean,
			Intent newMessageIntent, int notificationID)
	{
		Log.e("", "userId-> " + pushNotificationBadgeCountBean.getUserId() + "   message  " + pushNotificationBadgeCountBean.getMessage());

		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(getNotificationIcon(),
				pushNotificationBadgeCountBean.getMessage(), when);
		String title = context.getString(R.string.app_name);

		newMessageIntent.putExtra("badgeCountBean", pushNotificationBadgeCountBean);
		// setFlags replaces any flags already on the intent rather than adding to them.
		newMessageIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		PendingIntent resultPendingIntent;

		// The stack builder object will contain an artificial back stack for the
		// started Activity.
		// This ensures that navigating backward from the Activity leads out of
		// your app to the Home screen.
		// Used for incoming requests and alerts
		if (pushNotificationBadgeCountBean.getPushType().equalsIgnoreCase("incoming_trustee_request")
				|| pushNotificationBadgeCountBean.getPushType().equalsIgnoreCase("incoming_friend_request")
				|| pushNotificationBadgeCountBean.getPushType().equalsIgnoreCase("incoming_wa")
				|| pushNotificationBadgeCountBean.getPushType().equalsIgnoreCase("wa_event_alert")) {
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
			stackBuilder.addParentStack(NotificationPushActivity.class);
			stackBuilder.addNextIntent(newMessageIntent);
			resultPendingIntent = stackBuilder.getPendingIntent(notificationID, PendingIntent.FLAG_UPDATE_CURRENT);
			
		} else {
			resultPendingIntent = PendingIntent.getActivity(context, notificationID, newMessageIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
			}
		notification.setLatestEventInfo(context, title, pushNotificationBadgeCountBean.getMessage(),
				resultPendingIntent);

		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.defaults |= Notification.DEFAULT_SOUND;
		// A newly built Notification starts at number 0, so this always posts a number of 1.
		notification.number += 1;
		notificationManager.notify(notificationID, notification);

	}

	/**
	 * Returns true only when a process whose name equals the package name reports
	 * IMPORTANCE_FOREGROUND. A null process list, or a process with a suffixed name, yields false.
	 */
	private boolean isAppOnForeground(Context context)
	{
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null) {
			return false;
		}
		final String packageName = context.getPackageName();
		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& appProcess.processName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onOptionOkListener() {
		
	}
	
	/**
	 * Looks the id up in the local friend table and converts the stored bean to a Friend. When
	 * that yields null, it returns a placeholder using the id as its name; for example, id 42
	 * gives a Friend with id 42 named "42".
	 */
	public Friend getFriendById(int id) {
		WaUserBean waUserBean = DatabaseHelper.getInstance(mContext).getQuickBloxWaFriend(Long.parseLong(id + ""));
        Friend friend = DatabaseManager.getFriendFromWaUserBean(
				mContext, waUserBean, id);
		if(friend==null)
		{
	        friend = new Friend();
			friend.setId(id);
			friend.setFullname(id+"");
		}
		return friend;
	}
	
	/**
	 * Loads the dialog's messages sent after lastDateLoad and saves them to the database.
	 */
	protected void startLoadDialogMessages(final Context context,
			final QBDialog dialog, final long lastDateLoad) {

		if (dialog != null) {
			// Captures the calling thread's looper so either callback can stop it; quitLooper
			// ignores the main looper.
			final Looper looper = Looper.myLooper();
			QBRequestGetBuilder requestBuilder = new QBRequestGetBuilder();
			// The filter is strictly greater than, so a message sent exactly at lastDateLoad is
			// not fetched. The value is in seconds, matching the fallback in sendNotification.
			requestBuilder.gt("date_sent", lastDateLoad);
			Log.e("", "Request builder prepared");

			QBChatService.getDialogMessages(dialog, requestBuilder,
					new QBEntityCallbackImpl<ArrayList<QBChatMessage>>() {
						@Override
						public void onSuccess(
								ArrayList<QBChatMessage> messages, Bundle args) {
							// save messages to db
							Log.e("", "Message downloaded from notofication");
							// quit() lets Looper.loop return only after this callback finishes, so
							// the save below still runs on this thread.
							quitLooper(looper);
							DatabaseManager.saveChatMessages(context, messages,
									dialog.getDialogId());
						}

						@Override
						public void onError(List<String> errors) {
							// The looper is also quit on error, so the worker thread ends instead
							// of looping forever.
							quitLooper(looper);
						}
					});
		}
	}
	
	/**
	 * The main looper is left alone because quitting it throws.
	 */
	private static void quitLooper(Looper looper) {
		if (looper != null && looper != Looper.getMainLooper()) {
			looper.quit();
		}
	}

	/**
	 * Fetches up to 100 chat dialogs. An empty result deletes every cached dialog; otherwise they
	 * are saved and the private dialogs' position order is recomputed. Errors are ignored.
	 */
	private void loadChatsDialogs(final Context context) {
		QBRequestGetBuilder requestBuilder = new QBRequestGetBuilder();
		requestBuilder.setPagesLimit(100);

		QBChatService
				.getChatDialogs(null, requestBuilder,
						new QBEntityCallbackImpl<ArrayList<QBDialog>>() {
							@Override
							public void onSuccess(ArrayList<QBDialog> dialogs,
									Bundle args) {
								Log.e("", "Dialogs list fetched from background");
								if (dialogs.isEmpty()) {
									DatabaseManager.deleteAllDialogs(context);
								} else {
									DatabaseManager.saveDialogs(context,
											dialogs);
									DatabaseManager
											.setPositionSequenceOfPrivateDialogs(context);
								}
								
							}

							@Override
							public void onError(List<String> errors) {
								
							}
						});
	}
	
}
