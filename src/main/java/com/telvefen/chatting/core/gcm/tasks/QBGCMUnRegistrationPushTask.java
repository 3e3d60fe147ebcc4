/*
 * Runs GCM unregistration on AsyncTask's worker thread, then clears the shared registration id
 * preference.
 */
package com.telvefen.chatting.core.gcm.tasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telvefen.chatting.core.gcm.GCMHelper;
import com.telvefen.chatting.utils.PrefsHelper;

import java.io.IOException;

/**
 * Run on logout: unregisters the device from GCM and forgets the stored registration id, so the
 * next sign-in registers again.
 */
public class QBGCMUnRegistrationPushTask extends AsyncTask<GoogleCloudMessaging, Void, Void> {

    private static final String TAG = QBGCMUnRegistrationPushTask.class.getSimpleName();

    private final PrefsHelper prefsHelper;

    public QBGCMUnRegistrationPushTask(Activity activity) {
        prefsHelper = new PrefsHelper(activity);
    }

    @Override
    protected Void doInBackground(GoogleCloudMessaging... params) {
        try {
            // The caller must pass a GoogleCloudMessaging instance to execute, and only the first
            // is used. If unregister throws, the next line is skipped, so the old id stays stored.
            params[0].unregister();
            prefsHelper.savePref(GCMHelper.PROPERTY_REG_ID, "");
        } catch (IOException e) {
            Log.e(TAG, "GCM unregistration failed", e);
        }
        // No result is passed on; a failure is only logged.
        return null;
    }
}
