package me.soundwave.soundwave.location;

import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.external.google.GooglePlayServicesManager;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;

public class SoundwaveMap extends RoboMapFragment implements GoogleMap.OnMyLocationButtonClickListener, LocationCallback {

    // Zoom used when the map is first shown
    private static final float ZOOM_START = 1;

    // Zoom used once the user's location is found
    private static final float ZOOM_LOCATION_FOUND = 13;

    private Location currentLocation;

    private LocationProvider locationProvider;

    private GoogleMap googleMap;

    @Inject
    private AnalyticsManager analyticsManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Track the map page view
        analyticsManager.sendPageView(getResources().getString(R.string.analytics_page_view_map));

        // The map is set up in onViewCreated, once the map view exists. If getMap returned null,
        // every location found is ignored.
        locationProvider = new LocationProvider(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Show a friendly error if the google maps api is not ready
        setUpMapIfNeeded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disconnecting also drops the provider's reference to this fragment.
        if (locationProvider != null) {
            locationProvider.disconnect();
        }
    }

    @Override
    public void onLocationFound(Location location) {
        // A null location or a missing map is ignored. The My Location layer and its button
        // handler are only enabled once a location is known.
        if (location != null && googleMap != null) {
            currentLocation = location;
            googleMap.setMyLocationEnabled(true);
            googleMap.setOnMyLocationButtonClickListener(this);
            CameraPosition cameraPosition = new CameraPosition.Builder().target(
                    new LatLng(currentLocation.getLatitude(),
                            currentLocation.getLongitude()))      // Sets the center of the map to location user
                    .zoom(ZOOM_LOCATION_FOUND)                    // Sets the zoom
                    .build();                                     // Creates a CameraPosition from the builder
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    @Override
    public boolean onMyLocationButtonClick() {
        // Returning false lets the map apply its default button behaviour.
        if (currentLocation == null) {
            return false;
        }
        LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
        return true;
    }

    /**
     * If the map is not already instantiated, instantiate it
     */
    public void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (googleMap == null) {
            googleMap = getMap();
            if (googleMap != null) {
                // Starts zoomed out at ZOOM_START (1) until a location is found, then
                // onLocationFound animates to ZOOM_LOCATION_FOUND (13).
                googleMap.moveCamera(CameraUpdateFactory.zoomTo(ZOOM_START));
            } else {
                // The map could not be obtained; check Google Play services.
                GooglePlayServicesManager.checkGooglePlayServicesAvailability(getActivity());
            }
        }
    }

    public GoogleMap getGoogleMap() {
        return googleMap;
    }
}
