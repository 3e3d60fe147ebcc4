/*
 * Wraps a Google Play services LocationClient to connect, read the last known location and run
 * low-power periodic updates, then hands the fixes to whichever host started it. getInstance
 * creates one shared instance, which keeps its first Context until startServices replaces it.
 * startServices either connects the client or, if it is already connected, delivers the last
 * location at once. onConnected turns on updates and does the same delivery: it pushes to a
 * Broadcast_Interface for a LocationUpdateService host or refreshes the map for a
 * GetEventAddressMapActivity host. onLocationChanged caches each fix for getLatLong, and
 * connection problems go to a resolution activity or an error dialog.
 */
package com.telvefen.location;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentSender;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.telvefen.chatting.ui.chats.GetEventAddressMapActivity;
import com.telvefen.services.LocationUpdateService;

public class MyLocation implements
        LocationListener,
        GooglePlayServicesClient.ConnectionCallbacks,
        GooglePlayServicesClient.OnConnectionFailedListener {

    /**
     * Built once in initializeLocationServices and reused by every requestLocationUpdates call.
     */
    private LocationRequest mLocationRequest;
    private LocationClient mLocationClient;
    /**
     * startUpdates sets this and stopUpdates clears it; onConnected checks it before requesting
     * updates.
     */
    boolean mUpdatesRequested = false;
    /**
     * Latest fix from onLocationChanged; while it is null, getLatLong falls back to the client's
     * last location.
     */
    private Location mlocation;

    /**
     * Created on the first getInstance call; later calls return it even when given a different
     * Context.
     */
    private static MyLocation myLocationClass;
    /**
     * Called only when the host is a LocationUpdateService, so receiveListener must have set it
     * before that path runs.
     */
    private Broadcast_Interface broadcast_Interface;

    /**
     * The instanceof checks below choose the behaviour from this host: delivery, map refresh,
     * resolution or dialog.
     */
    private Context activity;

    public MyLocation(Context activity) {
        this.activity = activity;
        initializeLocationServices(activity);
    }

    public static MyLocation getInstance(Context activity) {
        if (myLocationClass == null) {
            myLocationClass = new MyLocation(activity);
        }
        return myLocationClass;
    }

    /**
     * Sets a 5 s interval, at most one update per second and low-power priority, and registers
     * this object for both connection events and fixes; the client is not connected until
     * startServices.
     */
    private void initializeLocationServices(Context activity) {
        // Create a new global location parameters object
        mLocationRequest = LocationRequest.create();

        // Set the update interval
        mLocationRequest.setInterval(5000L);

        // Use low power
        mLocationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);

        // Set the interval ceiling to one second
        mLocationRequest.setFastestInterval(1000L);

        // Note that location updates are off until the user turns them on
        mUpdatesRequested = false;

        // Create a new location client, using the enclosing class to handle callbacks.
        mLocationClient = new LocationClient(activity, this, this);
    }

    /**
     * Stores the receiver before starting, so a LocationUpdateService host has somewhere to
     * receive the first fix.
     */
    public void receiveListener(Broadcast_Interface interface1) {
        broadcast_Interface = interface1;
        startServices(activity);
    }

    /**
     * Returns false when no enabled provider fits a default Criteria, or when only the passive
     * provider remains, since passive only relays fixes that other apps request.
     */
    public boolean isLocationServiceEnabled() {
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

        String locationProvider = lm.getBestProvider(new Criteria(), true);

        if (TextUtils.isEmpty(locationProvider) || LocationManager.PASSIVE_PROVIDER.equals(locationProvider)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * servicesConnected is false both while the client is unconnected and when Play services is
     * unavailable (which also shows a dialog), and connect is called either way. When connected, a
     * null last location delivers nothing.
     */
    public void startServices(Context activity) {
        this.activity = activity;
        if (!servicesConnected()) {
            mLocationClient.connect();
        } else {
            Location lc = getLocation();
            if (lc != null) {
                if (activity instanceof LocationUpdateService) {
                    broadcast_Interface.setdata(lc);
                } else if (activity instanceof GetEventAddressMapActivity) {
                    ((GetEventAddressMapActivity) activity).setUpMap();
                }
            }
        }
    }

    /**
     * Removes the update listener only while connected, then always disconnects.
     */
    public void stopServices() {
        if (mLocationClient.isConnected()) {
            stopPeriodicUpdates();
        }
        mLocationClient.disconnect();
    }

    private void startPeriodicUpdates() {
        mLocationClient.requestLocationUpdates(mLocationRequest, this);
    }

    private void stopPeriodicUpdates() {
        mLocationClient.removeLocationUpdates(this);
    }

    /**
     * True only when Play services is available and the client is connected; as a side effect an
     * unavailable Play services shows an error dialog, so every caller of this method may raise
     * one.
     */
    private boolean servicesConnected() {
        // Check that Google Play services is available
        boolean connected = false;
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        // If Google Play services is available
        if (ConnectionResult.SUCCESS == resultCode) {
            if (mLocationClient.isConnected()) {
                connected = true;
            }
        } else {
            // Get the error dialog from Google Play services
            Log.e("result", "services not connected");
            showErrorDialog(resultCode);
        }
        return connected;
    }

    /**
     * Null when not connected; otherwise the client's last location, which can itself be null.
     */
    public Location getLocation() {
        Location location = null;
        if (servicesConnected()) {
            location = mLocationClient.getLastLocation();
        }
        return location;
    }

    /**
     * The flag is set even while disconnected, so the request is remembered until a connection
     * exists.
     */
    public void startUpdates() {
        mUpdatesRequested = true;
        if (servicesConnected()) {
            startPeriodicUpdates();
        }
    }

    public void stopUpdates() {
        // Turn off the request flag
        mUpdatesRequested = false;
        if (servicesConnected()) {
            stopPeriodicUpdates();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // startUpdates sets mUpdatesRequested and requests updates here, so unless the delivery
        // callbacks clear it, the check at the end also holds and requests updates again with the
        // same listener.
        startUpdates();
        Location lc = getLocation();
        if (lc != null) {
            if (activity instanceof LocationUpdateService) {
                broadcast_Interface.setdata(lc);
            } else if (activity instanceof GetEventAddressMapActivity) {
                ((GetEventAddressMapActivity) activity).setUpMap();
            }
        }
        // If already requested, start periodic updates
        if (mUpdatesRequested) {
            startPeriodicUpdates();
        }
    }

    @Override
    public void onDisconnected() {
        // Clears the request flag; updates are removed only if the client still reports itself
        // connected.
        stopUpdates();
    }

    /**
     * Resolution can only start from an Activity host, and other hosts go to showErrorDialog; the
     * outcome returns to the host's onActivityResult with request code 9000.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        /*
         * Google Play services can resolve some errors it detects. If the error
		 * has a resolution, try sending an Intent to start a Google Play
		 * services activity that can resolve error.
		 */
        if (connectionResult.hasResolution() && activity instanceof Activity) {
            try {

                // Start an Activity that tries to resolve the error
                connectionResult.startResolutionForResult((Activity) activity, 9000);
                /*
                 * Thrown if Google Play services canceled the original
				 * PendingIntent
				 */
            } catch (IntentSender.SendIntentException e) {
                // Log the error
                e.printStackTrace();
            }
        } else {
            // If no resolution is available, display a dialog to the user
            showErrorDialog(connectionResult.getErrorCode());
        }
    }

    /**
     * Shows nothing for a LocationUpdateService host, and nothing when getErrorDialog returns null
     * for a code it has no dialog for.
     */
    private void showErrorDialog(int errorCode) {
        if (activity instanceof LocationUpdateService) {
            return;
        }
        Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(errorCode, (Activity) activity, 9000);

        if (errorDialog != null) {
            // The wrapper only keeps a reference; the dialog actually shown is the Play services
            // one.
            ErrorDialog mErrorDialog = new ErrorDialog(activity);
            mErrorDialog.setDialog(errorDialog);
            errorDialog.show();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only caches the fix; nothing is forwarded to broadcast_Interface or the host from here.
        this.mlocation = location;
    }

    /**
     * Prefers the last fix from onLocationChanged and fills it from the client's last location on
     * first use; the result can still be null.
     */
    public Location getLatLong() {
        if (mlocation == null) {
            mlocation = mLocationClient.getLastLocation();
        }
        return mlocation;
    }

    public interface Broadcast_Interface {
        void setdata(Location location);
    }

    /**
     * showErrorDialog shows the dialog held by setDialog, not this one.
     */
    public static class ErrorDialog extends Dialog {
        private Dialog mDialog;

        public ErrorDialog(Context mActivity) {
            super(mActivity);
        }

        public void setDialog(Dialog d) {
            mDialog = d;
        }
    }
}
