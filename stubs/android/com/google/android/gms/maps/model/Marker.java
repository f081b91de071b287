/*
 * Stand-in for the Google Maps Android API (Play services maps), which no registry serves at a
 * usable version. Marker: a marker placed on the map; markers are told apart by identity.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;
    private final BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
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
}
