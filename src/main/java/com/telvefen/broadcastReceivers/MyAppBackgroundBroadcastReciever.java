/*
 * Handles a broadcast only by logging it at verbose level under the class's simple name; the
 * intent's contents are never read.
 */
package com.telvefen.broadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MyAppBackgroundBroadcastReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.v(getClass().getSimpleName(), "Intent Detected.");
	}	
}
