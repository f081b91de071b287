/*
 * Map screen that zooms out to level 1 on setup, then starts a LocationProvider whose fix enables
 * the my-location layer and animates the camera there at zoom 13. The last fix is kept so the
 * my-location button can recenter on it. The provider is created once per fragment instance and
 * disconnected in onDestroy.
 */
package com.ixnonex.soundwave.old.location;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.ixnonex.soundwave.old.external.google.GooglePlayServicesManager;

public class SoundwaveMap extends RoboMapFragment implements OnMyLocationButtonClickListener, LocationCallback {

    private static final float ZOOM_START = 1;
    private static final float ZOOM_LOCATION_FOUND = 13;

    private GoogleMap googleMap;
    private Location currentLocation;
    private LocationProvider locationProvider;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The map must be set up first, because onLocationFound does nothing while googleMap is
        // null.
        setUpMapIfNeeded();
        if (locationProvider == null) {
            locationProvider = new LocationProvider(getActivity(), this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (locationProvider != null) {
            locationProvider.disconnect();
        }
    }

    @Override
    public void onLocationFound(Location currentLocation) {
        // A null fix or a missing map is dropped, leaving currentLocation and the layer unchanged.
        if (currentLocation != null && googleMap != null) {
            this.currentLocation = currentLocation;

            // The my-location layer and the button listener are only switched on once a fix has
            // arrived.
            googleMap.setMyLocationEnabled(true);
            googleMap.setOnMyLocationButtonClickListener(this);

            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(
                    this.currentLocation.getLatitude(), this.currentLocation.getLongitude())).zoom(ZOOM_LOCATION_FOUND).build();
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    @Override
    public boolean onMyLocationButtonClick()
    {
        final boolean toReturn;

        // Returning false lets the map run its default my-location behaviour; true marks the click
        // as handled after recentering without changing the zoom.
        if(currentLocation == null)
        {
            toReturn=false;
        }
        else
        {
            LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));

            toReturn=true;
        }

        return toReturn;
    }

    public void setUpMapIfNeeded() {
        if (googleMap == null) {
            // getMap can return null, for example when Google Play services is unavailable; the
            // availability check then runs, and a later call tries again because googleMap stays
            // null.
            googleMap = getMap();

            if (googleMap != null) {
                googleMap.moveCamera(CameraUpdateFactory.zoomTo(ZOOM_START));
            } else {
                GooglePlayServicesManager.checkGooglePlayServicesAvailability(getActivity());
            }
        }
    }

    public GoogleMap getGoogleMap() {
        return this.googleMap;
    }
}
