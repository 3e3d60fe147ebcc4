// Stand-in for com.google.android.gms.maps.SupportMapFragment (Google Play services maps, for the
// support library): a plain replacement, a fragment with an empty view that holds one GoogleMap
// (which records markers and camera and draws nothing).
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public GoogleMap getMap() {
        // Never null here; the real one gives null until its map is ready.
        return map;
    }
}
