// Stand-in for com.google.android.gms.common.GooglePlayServicesClient (Google Play services, the
// client API of LocationClient): a plain replacement with the two callback interfaces that a
// client's owner implements.
package com.google.android.gms.common;

import android.os.Bundle;

public interface GooglePlayServicesClient {

    interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onDisconnected();
    }

    interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
