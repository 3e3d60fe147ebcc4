// Stand-in for com.google.android.gms.gcm.GoogleCloudMessaging (Google Play services GCM client):
// a small working replacement. register() hands out a token made of the package name and a random
// UUID; getMessageType() reads the "message_type" extra of a received push intent.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /**
     * @return a registration token for this app; senderIds are not checked
     */
    public String register(String... senderIds) throws IOException {
        // Returns at once and never throws; the real register blocks on the network and throws
        // IOException when the service is unavailable.
        return context.getPackageName() + ":" + UUID.randomUUID().toString();
    }

    /**
     * Nothing is held on the device side, so there is nothing to release.
     */
    public void unregister() throws IOException {
    }

    /**
     * @return the intent's "message_type" extra, or MESSAGE_TYPE_MESSAGE when it has none
     */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
