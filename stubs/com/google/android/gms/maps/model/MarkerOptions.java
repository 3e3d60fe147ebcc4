// Stand-in for com.google.android.gms.maps.model.MarkerOptions (Google Play services maps): a plain
// replacement that holds where a marker goes and whether the user may drag it.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    LatLng position;
    boolean draggable;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }
}
