/*
 * Keeps no state and reads neither the context nor the intent, so onReceive returns right after
 * logging.
 */
package com.telvefen.broadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MyBroadcastReciever extends BroadcastReceiver {

	/******************************************
	 * Logs every incoming intent
	 ******************************************/

	@Override
	public void onReceive(Context context, Intent intent) {
		// The tag comes from the runtime class, so a subclass would log under its own name.
		Log.v(getClass().getSimpleName(), "Intent Detected.");
	}	
}
