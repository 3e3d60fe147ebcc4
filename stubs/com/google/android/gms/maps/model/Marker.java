// Stand-in for com.google.android.gms.maps.model.Marker (Google Play services maps): a plain
// replacement, a marker that GoogleMap.addMarker placed; it is drawn nowhere.
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;

    /** Made by GoogleMap.addMarker from the options given. */
    public Marker(MarkerOptions options) {
        position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }
}
