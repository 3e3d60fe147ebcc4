// Stand-in for com.google.android.gms.location.LocationRequest (Google Play services location): a
// plain replacement. The LocationClient stand-in answers every request with the device's last
// known location, so the interval and priority asked for are accepted and not kept.
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_LOW_POWER = 104;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }
}
