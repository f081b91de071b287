/*
 * Stand-in for the Google Maps Android API (Play services maps), which no registry serves at a
 * usable version (Central's 17.x extends androidx fragments and has no getMap()). SupportMapFragment:
 * a support-v4 fragment that owns one GoogleMap, available from the fragment's creation on, and
 * shows it in a MapSurfaceView.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    public GoogleMap getMap() {
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map.view = new MapSurfaceView(inflater.getContext(), map);
        return map.view;
    }

    @Override
    public void onDestroyView() {
        map.view = null;
        super.onDestroyView();
    }
}
