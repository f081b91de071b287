/*
 * Stand-in for the Google Maps Android API (Play services maps), which no registry serves at a
 * usable version. UiSettings: which user interactions and controls the map allows. The stand-in's
 * map view has no pan or zoom gestures, compass or zoom controls, so of these switches only the
 * My Location button one changes what it shows.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    boolean allGesturesEnabled = true;
    boolean compassEnabled = true;
    boolean myLocationButtonEnabled = true;
    boolean zoomControlsEnabled = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
