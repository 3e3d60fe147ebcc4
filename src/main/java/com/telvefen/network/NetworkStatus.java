/*
 * Keeps one network checker for the whole app that holds the application context, not the caller's
 * context. Every getInstance call refreshes that context, and isNetworkAvailable hands the check
 * to CheckConnection.
 */
package com.telvefen.network;

import android.content.Context;

/**
 * Tells whether the device has a connected network, checked before each web-service request.
 */
public class NetworkStatus {

    private static NetworkStatus instance;
    private Context context;

    private NetworkStatus(Context context) {
        this.context = context;
    }

    public static synchronized NetworkStatus getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkStatus(context.getApplicationContext());
        } else {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public boolean isNetworkAvailable() {
        return CheckConnection.isConnection(context);
    }
}
