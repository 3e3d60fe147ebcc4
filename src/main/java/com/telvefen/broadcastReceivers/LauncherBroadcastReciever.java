package com.telvefen.broadcastReceivers;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.telvefen.beans.PushNotificationBadgeCountBean;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.Helper;

import java.util.List;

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
				
		// Find the activity currently on top
	    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    // Only the top task is asked for; get(0) below assumes the list is not empty.
	    List<ActivityManager.RunningTaskInfo> taskInfo = manager.getRunningTasks(1);
	   
	    Log.d("topActivity", "CURRENT Activity ::"
	    + taskInfo.get(0).topActivity.getClassName());

	    ComponentName componentInfo = taskInfo.get(0).topActivity;

	    // The bean is saved before the branch, so both paths see it in the database; a missing
	    // extra passes null to the insert and to the listener.
	    PushNotificationBadgeCountBean badgeCountBean =(PushNotificationBadgeCountBean) intent.getSerializableExtra("badgeCountBean");
		 DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
		 databaseHelper.insertNotificationBean(badgeCountBean);
	    // Matches one launcher class name exactly; any other home screen takes the listener path.
	    if(componentInfo.getClassName().equals("com.android.launcher2.Launcher")) {
	    	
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
