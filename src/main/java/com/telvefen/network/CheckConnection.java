/*
 * Reports whether the device has an active, connected network, and answers false when either the
 * connectivity service or the active network is missing.
 */
package com.telvefen.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Static form of the network check, for callers that hold only a Context.
 */
public class CheckConnection {

    public static boolean isConnection(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
