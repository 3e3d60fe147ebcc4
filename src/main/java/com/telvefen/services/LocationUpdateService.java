/*
 * A started, unbound service whose only work is to keep MyLocation receiving fixes. onCreate
 * fetches the shared MyLocation, each start command registers this service as its listener, and
 * onDestroy stops it. Each fix is only written to the log.
 */
package com.telvefen.services;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;
import android.util.Log;

import com.telvefen.location.MyLocation;

/**
 * Keeps the device's location fresh while Home is up: HomeActivity starts it in onCreate and stops
 * it in onDestroy. It connects MyLocation with itself as the receiver of the first fix, which
 * starts MyLocation's periodic updates; stopping the service stops them.
 */
public class LocationUpdateService extends Service implements MyLocation.Broadcast_Interface {

    private static final String TAG = LocationUpdateService.class.getSimpleName();

    private MyLocation myLocation;

    @Override
    public void onCreate() {
        super.onCreate();
        myLocation = MyLocation.getInstance(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        myLocation.receiveListener(this);
        // START_STICKY asks the system to recreate the service after it is killed; the intent it
        // gets back then may be null, and this method never reads it.
        return START_STICKY;
    }

    @Override
    public void setdata(Location location) {
        Log.i(TAG, "location " + location.getLatitude() + "," + location.getLongitude());
    }

    @Override
    public void onDestroy() {
        myLocation.stopServices();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
