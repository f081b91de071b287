/*
 * Stand-in for the Google Maps Android API (Play services maps), which no registry serves at a
 * usable version (the app calls SupportMapFragment.getMap() on a support-v4 fragment). GoogleMap
 * keeps the camera, the markers, the polygons and the listeners; its view (MapSurfaceView) draws
 * the markers and polygons over a plain background (no map tiles) and reports taps.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    final List<Marker> markers = new ArrayList<Marker>();
    final List<PolygonOptions> polygons = new ArrayList<PolygonOptions>();
    final UiSettings uiSettings = new UiSettings();
    OnMapClickListener onMapClickListener;
    OnMarkerClickListener onMarkerClickListener;
    OnMyLocationButtonClickListener onMyLocationButtonClickListener;
    boolean myLocationEnabled;
    MapSurfaceView view;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0);

    GoogleMap() {
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.applyTo(cameraPosition);
        invalidate();
    }

    /**
     * Moves at once: the stand-in's view does not animate.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Projection getProjection() {
        if (view == null) {
            return new Projection(cameraPosition, 0, 0, 1);
        }
        return new Projection(cameraPosition, view.getWidth(), view.getHeight(), view.getResources().getDisplayMetrics().density);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        invalidate();
        return marker;
    }

    public void addPolygon(PolygonOptions options) {
        polygons.add(options);
        invalidate();
    }

    public void clear() {
        markers.clear();
        polygons.clear();
        invalidate();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        onMyLocationButtonClickListener = listener;
    }

    private void invalidate() {
        if (view != null) {
            view.invalidate();
        }
    }
}
