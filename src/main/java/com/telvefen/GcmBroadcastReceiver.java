/*
 * Forwards every received push, unchanged apart from its target, to GCMIntentService, so the push
 * is handled in that service while the device is kept awake.
 */
package com.telvefen;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives the GCM pushes (com.google.android.c2dm.intent.RECEIVE) and hands each one to
 * GCMIntentService, holding a wake lock until the service calls completeWakefulIntent.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName service = new ComponentName(context.getPackageName(), GCMIntentService.class.getName());
        // setComponent retargets the same intent, so all of the push's extras reach the service;
        // startWakefulService takes the wake lock before starting it.
        startWakefulService(context, intent.setComponent(service));
    }
}
