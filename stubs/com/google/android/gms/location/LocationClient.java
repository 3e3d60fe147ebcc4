// Stand-in for com.google.android.gms.location.LocationClient (Google Play services location): a
// plain replacement that reads the device's last known location from android.location's
// LocationManager (the freshest fix of the enabled providers). connect() reports onConnected on
// the main thread, as the real client does once Play services answers; a location request is
// answered with the last known fix at once, and no further fixes follow.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

public class LocationClient {

    private final Context context;
    private final GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean connecting;
    private boolean connected;

    public LocationClient(Context context,
                          GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks,
                          GooglePlayServicesClient.OnConnectionFailedListener connectionFailedListener) {
        this.context = context.getApplicationContext();
        // The failure listener is dropped and never called; the real client calls it when Play
        // services cannot connect.
        this.connectionCallbacks = connectionCallbacks;
    }

    public void connect() {
        if (connecting || connected) {
            return;
        }
        connecting = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A disconnect() before this runs cancels the connection.
                if (connecting) {
                    connecting = false;
                    connected = true;
                    connectionCallbacks.onConnected(null);
                }
            }
        });
    }

    public void disconnect() {
        connecting = false;
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * @return the freshest last known fix of the enabled providers, or null when there is none or
     * the client is not connected
     */
    public Location getLastLocation() {
        if (!connected) {
            // Null here before connecting; the real client throws IllegalStateException when not
            // connected.
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    /**
     * Hands the listener the last known fix, when there is one.
     */
    public void requestLocationUpdates(LocationRequest request, LocationListener listener) {
        Location location = getLastLocation();
        if (location != null) {
            listener.onLocationChanged(location);
        }
    }

    /**
     * No update is pending after requestLocationUpdates, so there is nothing to remove.
     */
    public void removeLocationUpdates(LocationListener listener) {
    }
}
