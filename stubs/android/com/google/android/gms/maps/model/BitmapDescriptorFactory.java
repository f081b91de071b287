/*
 * Stand-in for the Google Maps Android API (Play services maps), which no registry serves at a
 * usable version. BitmapDescriptorFactory: makes marker images from drawable resources.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
