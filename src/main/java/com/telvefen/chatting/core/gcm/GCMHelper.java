/*
 * Wraps the Google Play services check and GCM registration for one Activity. checkPlayServices
 * reports whether pushes can work, showing a dialog or finishing the activity when they can not.
 * registerInBackground asks GCM for an id on its own thread and writes it through PrefsHelper, and
 * getRegistrationId reads that same preference back, so the id reaches readers only once the
 * worker thread has saved it.
 */
package com.telvefen.chatting.core.gcm;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telvefen.chatting.utils.PrefsHelper;

import java.io.IOException;

/**
 * GCM set-up for a screen: checks Google Play services and registers the device for pushes. The
 * registration id is kept in PrefsHelper under "registration_id", where SplashActivity waits for it.
 */
public class GCMHelper {

    private static final String TAG = GCMHelper.class.getSimpleName();

    /**
     * Shared key: QBGCMUnRegistrationPushTask writes an empty string under it on logout, which
     * getRegistrationId reports the same way as never registered.
     */
    public static final String PROPERTY_REG_ID = "registration_id";

    /** The project's GCM sender id (a placeholder, as in WelcomeActivity; the stand-in ignores it). */
    private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Request code handed to the error dialog, so the activity can recognise the result that comes
     * back from it.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private final Activity activity;
    private final PrefsHelper prefsHelper;

    public GCMHelper(Activity activity) {
        this.activity = activity;
        this.prefsHelper = new PrefsHelper(activity);
    }

    /**
     * Without Play services a fixable error shows Google's dialog; any other error closes the
     * screen, since the device can not get pushes.
     */
    public boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, activity,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                activity.finish();
            }
            // Returned from both branches, so false alone does not tell whether the user can still
            // fix the problem.
            return false;
        }
        return true;
    }

    /**
     * Registers with GCM on a worker thread (callers may be on any thread) and stores the id it
     * gets.
     */
    public void registerInBackground() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(activity);
                    // register blocks on the network, which is why this runs off the caller's
                    // thread; on IOException nothing is saved and the previously stored value
                    // stays.
                    String registrationId = gcm.register(SENDER_ID);
                    prefsHelper.savePref(PROPERTY_REG_ID, registrationId);
                    Log.i(TAG, "Device registered with GCM");
                } catch (IOException e) {
                    Log.e(TAG, "GCM registration failed", e);
                }
            }
        }, "gcm-register").start();
    }

    /**
     * @return the stored registration id, or "" when the device is not registered
     */
    public String getRegistrationId() {
        return prefsHelper.getPref(PROPERTY_REG_ID, "");
    }
}
