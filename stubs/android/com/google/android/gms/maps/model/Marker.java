/*
 * Stand-in for the Google Maps Android API (Play services maps), which no registry serves at a
 * usable version. Marker: a marker placed on the map; markers are told apart by identity.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final LatLng position;
    private final BitmapDescriptor icon;
    private final List<Marker> map;

    public Marker(MarkerOptions options, List<Marker> map) {
        this.map = map;
        this.position = options.getPosition();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * Used by the map view (another package) to draw the marker; null draws a plain pin.
     */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    /**
     * Takes the marker off its map.
     */
    public void remove() {
        map.remove(this);
    }
}
