// Stand-in for com.google.android.gcm.GCMRegistrar (the old GCM client helper library): a small
// working replacement. register() stores a token made of the package name and a random UUID in the
// helper's own preferences; getRegistrationId() reads it back ("" before registering).
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

    private static final String PREFS_NAME = "com.google.android.gcm";
    private static final String KEY_REG_ID = "regId";

    private GCMRegistrar() {
    }

    /**
     * Every device here can receive pushes.
     */
    public static void checkDevice(Context context) {
    }

    /**
     * The manifest is not inspected.
     */
    public static void checkManifest(Context context) {
    }

    public static void register(Context context, String... senderIds) {
        // Stored at once; the real helper only sends a request, and the id arrives later through
        // GCMBaseIntentService.onRegistered.
        prefs(context).edit()
                .putString(KEY_REG_ID, context.getPackageName() + ":" + UUID.randomUUID().toString())
                .commit();
    }

    public static String getRegistrationId(Context context) {
        return prefs(context).getString(KEY_REG_ID, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
