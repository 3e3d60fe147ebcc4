// Stand-in for com.google.android.gms.location.LocationListener (Google Play services location):
// a plain replacement, the callback that receives fixes from LocationClient.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
