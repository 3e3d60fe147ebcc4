// Stand-in for com.google.android.gms.maps.CameraUpdate (Google Play services maps): a plain
// replacement, a camera move made by CameraUpdateFactory: a new target, a new zoom, or both.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    /** The new target, or null to keep the present one. */
    final LatLng target;
    /** The new zoom level, or NaN to keep the present one. */
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
