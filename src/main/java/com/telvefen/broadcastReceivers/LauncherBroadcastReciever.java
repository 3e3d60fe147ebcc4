package com.telvefen.broadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.telvefen.beans.PushNotificationBadgeCountBean;
import com.telvefen.chatting.utils.ActivityLifecycleHandler;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.Helper;

/**
 * Stores each pushed badge bean, then either updates the launcher badge or hands the bean to the
 * listener, depending on which activity is in front.
 */
public class LauncherBroadcastReciever extends BroadcastReceiver {
	private Context mContext ;
	 private RefreshDataListAfterPushReceive pushReceiveListener;
	
	/**
	 * The listener is used on every non-launcher broadcast, so passing null makes those broadcasts
	 * throw.
	 */
	public LauncherBroadcastReciever(Context mContext,RefreshDataListAfterPushReceive pushReceiveListener) {
		this.mContext = mContext;
		this.pushReceiveListener = pushReceiveListener;
		
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.v(getClass().getSimpleName(), "Intent Detected.for laucher");
				
		// Is a screen of this app in front? (The running tasks list only the app's own, so they
		// can't show the launcher.)
	    boolean appVisible = ActivityLifecycleHandler.isApplicationVisible();
	   
	    Log.d("topActivity", "app visible ::" + appVisible);

	    // The bean is saved before the branch, so both paths see it in the database; a missing
	    // extra passes null to the insert and to the listener.
	    PushNotificationBadgeCountBean badgeCountBean =(PushNotificationBadgeCountBean) intent.getSerializableExtra("badgeCountBean");
		 DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
		 databaseHelper.insertNotificationBean(badgeCountBean);
	    // With no screen of this app in front, the home screen (or another app) shows the badge.
	    if(!appVisible) {
	    	
	    	// Sets the badge from every stored bean, not just the new one.
	    	Helper.getInstance(context).setBadgeCount(databaseHelper.fetchAllNotificationBean());
	    } else {
	    	pushReceiveListener.refreshDataAfterPush(badgeCountBean);
	    }

	}

	public static  interface RefreshDataListAfterPushReceive {
		public abstract void refreshDataAfterPush(PushNotificationBadgeCountBean badgeCountBean);
	}
}
