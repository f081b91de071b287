/*
 * Stand-in for the Google Maps Android API (Play services maps), which no registry serves at a
 * usable version. BitmapDescriptor: the image of a marker, here a drawable resource of the app.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Used by the map view (another package) to draw the marker.
     */
    public int getResourceId() {
        return resourceId;
    }
}
