// Stand-in for com.google.android.gms.maps.UiSettings (Google Play services maps): a plain
// replacement; the map draws no controls, so the settings change nothing.
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
