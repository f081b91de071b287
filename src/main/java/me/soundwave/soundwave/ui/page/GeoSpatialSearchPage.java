/*
 * Map page where the user traces a polygon; once it has more than two points it is drawn, turned
 * into a `GeoFence` and handed to `MusicMapLoader`. The resulting `LocationPlay` items become
 * markers kept in `songMarkers`, so a marker tap can show that play's card and a map tap hides it.
 * On save, `songMarkers` is flattened into parallel position and play lists plus polygon points
 * and the current song. `onCreate` reads these back before `super.onCreate`, and `onCreateView`
 * redraws polygon and markers once the map exists. `onResume` and `onPause` toggle map controls,
 * keep the camera position and register for player broadcasts.
 */
package me.soundwave.soundwave.ui.page;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.soundwave.soundwave.MainActivity;
import me.soundwave.soundwave.R;
import me.soundwave.soundwave.broadcast.SoundwaveBroadcastCallback;
import me.soundwave.soundwave.broadcast.SoundwaveBroadcastManager;
import me.soundwave.soundwave.broadcast.SoundwaveBroadcastReceiver;
import me.soundwave.soundwave.external.google.GooglePlayServicesManager;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import me.soundwave.soundwave.loader.MusicMapLoader;
import me.soundwave.soundwave.location.SoundwaveMap;
import me.soundwave.soundwave.log.Lg;
import me.soundwave.soundwave.model.GeoFence;
import me.soundwave.soundwave.model.Location;
import me.soundwave.soundwave.model.LocationPlay;
import me.soundwave.soundwave.ui.Msg;
import me.soundwave.soundwave.ui.widget.TouchableMapWrapper;

public class GeoSpatialSearchPage extends SoundwaveMap implements LoaderManager.LoaderCallbacks<List<LocationPlay>>, GoogleMap.OnMapClickListener,
        GoogleMap.OnMarkerClickListener, SoundwaveBroadcastCallback, Page {

    /**
     * Restored marker positions, where entry i belongs with `songs.get(i)`; set only by
     * `restoreSavedState` and nulled once `onCreateView` re-adds the markers.
     */
    private transient List<LatLng> locations; // only persists temporarily on rotation
    private transient List<LocationPlay> songs; // only persists temporarily on rotation
    /**
     * Polygon vertices in the order passed to `addPoint`; `drawPolygon` acts only when there are
     * more than two.
     */
    private List<LatLng> points;
    /**
     * Keys are the live map markers, and values are the plays their cards show; emptied before
     * each new result set and by `clear()`.
     */
    private Map<Marker, LocationPlay> songMarkers;
    private GeoFence geoFence;
    private TouchableMapWrapper touchableMapWrapper;
    private View mapView;
    /**
     * Camera kept in `onPause` and reapplied in `onResume`; it lives only in memory, not in the
     * bundle.
     */
    private CameraPosition currentPosition;
    private LocationPlay currentSong;
    private ProgressDialog progressDialog;
    /**
     * Drawable resource used for every marker icon, chosen once per `onCreate`.
     */
    private int pinResource;

    @Inject
    private AnalyticsManager analyticsManager;

    @Inject
    private SoundwaveBroadcastManager soundwaveBroadcastManager;

    @Inject
    private SoundwaveBroadcastReceiver soundwaveBroadcastReceiver;

    /**
     * Bounds for `isPaddysDay`; both are excluded, since the check uses `after` and `before`.
     */
    private static final Calendar PADDYS_DAY_START = new GregorianCalendar(2015, 2, 16);
    private static final Calendar PADDYS_DAY_END = new GregorianCalendar(2015, 2, 18);

    @Override
    public void onCreate(Bundle savedInstanceState) {

        points = new ArrayList<LatLng>();
        songMarkers = new HashMap<Marker, LocationPlay>();

        // `restoreSavedState` also strips its keys from the bundle before `super.onCreate`
        // receives it.
        if (savedInstanceState != null) {
            restoreSavedState(savedInstanceState);
        }

        super.onCreate(savedInstanceState);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(R.string.loading);
        progressDialog.setMessage(getString(R.string.geospatial_loading_msg));

        // The icon is chosen at creation, so a page created before the window opens keeps the
        // default icon while it stays alive.
        resolvePinDrawable();
    }

    private void resolvePinDrawable() {
        pinResource = isPaddysDay() ? R.drawable.shamrock : R.drawable.grey_music_note;
    }

    private boolean isPaddysDay() {
        Calendar today = GregorianCalendar.getInstance();

        // Both bounds are midnight at the start of their day and the comparison uses the current
        // instant, so the window runs from the start bound's day up to, but not including, the end
        // bound's day.
        return today.after(PADDYS_DAY_START) && today.before(PADDYS_DAY_END);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // `super` creates the map view, and `setUpMapIfNeeded` prepares the map before listeners
        // are attached.
        mapView = super.onCreateView(inflater, container, savedInstanceState);
        setUpMapIfNeeded();

        // The wrapper, not the map view, is what this method returns as the fragment's view, while
        // `getView` is overridden to return the inner map view.
        touchableMapWrapper = TouchableMapWrapper.newInstance(getActivity(), container);
        touchableMapWrapper.initialise(this, mapView);

        try {
            GoogleMap map = getGoogleMap();
            map.setOnMapClickListener(this);
            map.setOnMarkerClickListener(this);

            // Only occurs on rotation
            if (locations != null) {
                // Index keeps each location paired with its song
                drawPolygon();
                for (int i = 0; i < locations.size(); i++) {
                    putSongMarker(locations.get(i),songs.get(i));
                }
                // Nulling the lists makes the restore happen once, so a later `onCreateView`
                // cannot add the same markers twice.
                locations = null;
                songs = null;
            }
        } catch (Exception e) {
            // Map not available, markers are not restored
        }
        return touchableMapWrapper;
    }

    private void restoreSavedState(Bundle savedInstanceState) {
        try {
            // A missing key yields null, so `points` may become null here, replacing the empty
            // list created in `onCreate`.
            points = savedInstanceState.getParcelableArrayList("points");
            locations = savedInstanceState.getParcelableArrayList("locations");
            songs = savedInstanceState.getParcelableArrayList("songs");
            currentSong = savedInstanceState.getParcelable("currentSong");
        } catch (Exception e) {
            Lg.e(this, "Failed to get points", e);
        } finally {
            // Done in `finally`, so the keys are removed whether or not reading them failed.
            savedInstanceState.remove("points");
            savedInstanceState.remove("locations");
            savedInstanceState.remove("songs");
            savedInstanceState.remove("currentSong");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        enableMapFeatures(true);
        // Null on the first resume, because it is only set in `onPause`.
        if (currentPosition != null) {
            getGoogleMap().moveCamera(CameraUpdateFactory
                    .newCameraPosition(currentPosition));
        }
        if (currentSong != null && touchableMapWrapper != null) {
            touchableMapWrapper.displaySongCard(currentSong);
        }
        // Paired with `unregister` in `onPause`, so broadcasts reach this page only while it is
        // resumed.
        soundwaveBroadcastManager.registerSongPlayer(soundwaveBroadcastReceiver, this);
    }

    @Override
    public void onPause() {
        super.onPause();

        enableMapFeatures(false);
        try {
            currentPosition = getGoogleMap().getCameraPosition();
        } catch (Exception e) {
            // Google Play Services went away
            GooglePlayServicesManager.checkGooglePlayServicesAvailability(getActivity());
        }
        soundwaveBroadcastManager.unregister(soundwaveBroadcastReceiver);
    }


    // Music markers
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Markers cannot be parceled, so each entry is split into its position and its play in the
        // same iteration, keeping index i of both lists on one marker.
        List<LatLng> locations = new ArrayList<LatLng>();
        List<LocationPlay> plays = new ArrayList<LocationPlay>();

        for (Marker marker : songMarkers.keySet()) {
            locations.add(marker.getPosition());
            plays.add(songMarkers.get(marker));
        }

        outState.putParcelableArrayList("songs", (ArrayList<? extends Parcelable>) plays);
        outState.putParcelableArrayList("points", (ArrayList<? extends Parcelable>) points);
        outState.putParcelableArrayList("locations", (ArrayList<? extends Parcelable>) locations);
        // Written only when set, so on restore `getParcelable` returns null for an absent song.
        if (currentSong != null) {
            outState.putParcelable("currentSong", currentSong);
        }
    }


    // Music markers
    public void onMapClick(LatLng position) {
        try {
            touchableMapWrapper.hideSongCard();
        } catch (Exception e) {
            // Ignore Google Maps exception
        }
    }

    public boolean onMarkerClick(Marker marker) {

        try {
            touchableMapWrapper.displaySongCard(songMarkers.get(marker));
        } catch (Exception e) {
            // Ignore Google Maps exception
        }

        // Returning false lets the map also run its default marker behaviour, centring the camera
        // and showing any info window.
        return false;
    }

    public Loader<List<LocationPlay>> onCreateLoader(int id, Bundle args) {

        // Shown as the loader is created when `drawPolygon` restarts it; `onLoadFinished`
        // dismisses it.
        if (progressDialog != null) {
            progressDialog.show();
        }

        return new MusicMapLoader(getActivity(), args);
    }

    public void onLoadFinished(Loader<List<LocationPlay>> loader, List<LocationPlay> data) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            synchronized (data) {
                // Old markers are removed from the map and the map of markers is emptied before
                // the new set is added, so results replace rather than accumulate.
                for (Marker marker : songMarkers.keySet()) {
                    marker.remove();
                }
                songMarkers.clear();
                for (LocationPlay play : data) {
                    // Plays without a location get no marker, because `putSongMarker` skips them.
                    putSongMarker(play);
                }
                touchableMapWrapper.displayDrawButtons();

                // Check to make sure fragment is still active
                //  before giving feedback to the user
                FragmentActivity activity = getActivity();
                // An empty result triggers an alert, but only while the fragment is still attached
                // to an activity.
                if (activity != null && data.isEmpty()) {

                    Msg.alert(activity,
                            R.string.geospatial_no_results_title,
                            R.string.geospatial_no_results_message,
                            null);
                }
            }
        } catch (Exception e) {
            // Any failure, including a null data list reaching `synchronized`, is logged and
            // swallowed.
            Lg.e(this, "Failed to handle location response", e);
        }
    }

    public void onLoaderReset(Loader<List<LocationPlay>> loader) {
        // Resets the marker map, the polygon points and the cached `geoFence`, so the next polygon
        // builds a new fence.
        clear();
    }

    @Override
    public int getMenuId() {
        return -1;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.menu_alt_title_geo_spatial_search);
    }

    @Override
    public String getPageSubtitle() {
        return getString(R.string.geospatial_subtitle);
    }

    @Override
    public View getView() {
        // Returns the inner map view rather than the wrapper returned by `onCreateView`.
        return mapView;
    }

    public void drawPolygon() {
        // A polygon needs at least three vertices; with two points nothing is drawn and no search
        // starts.
        if (points != null && points.size() > 2) {
            PolygonOptions options = new PolygonOptions().addAll(points)
                    .strokeColor(Color.BLACK).strokeWidth(6);
            getGoogleMap().addPolygon(options);

            // The freehand trace is cleared and drawing is switched off, and map gestures come
            // back now that the shape is fixed.
            touchableMapWrapper.getDrawingView().clear();
            touchableMapWrapper.setDrawingEnabled(false);
            enableMapFeatures(true);
            touchableMapWrapper.displayDrawButtons();

            analyticsManager.sendPageView(getString(R.string.ga_geo_spatial_search));

            // `restartLoader` discards any previous search, so each polygon runs a fresh
            // `MusicMapLoader` through `onCreateLoader` with the fence in its args.
            getLoaderManager().restartLoader(0, getGeoArguments(), this);
            ((MainActivity) getActivity()).setMenuEnabled(true);
        }
    }

    public void enableMapFeatures(boolean enable) {
        try {
            // All four controls follow one flag; if the map is unavailable, the exception leads to
            // a Play Services availability check instead.
            UiSettings uiSettings = getGoogleMap().getUiSettings();
            uiSettings.setAllGesturesEnabled(enable);
            uiSettings.setCompassEnabled(enable);
            uiSettings.setMyLocationButtonEnabled(enable);
            uiSettings.setZoomControlsEnabled(enable);
        } catch (Exception e) {
            GooglePlayServicesManager.checkGooglePlayServicesAvailability(getActivity());
        }
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public Map<Marker, LocationPlay> getSongMarkers() {
        return songMarkers;
    }

    public Bundle getGeoArguments() {
        // The fence is built once from the current points and then reused; points added later do
        // not change it until `clear()` nulls it.
        if (geoFence == null && points != null) {
            geoFence = new GeoFence();
            geoFence.setLocationsFromLatLngList(points);
        }

        Bundle args = new Bundle();
        args.putParcelable("geoFence", geoFence);

        return args;
    }

    public TouchableMapWrapper getTouchableMapWrapper() {
        return touchableMapWrapper;
    }

    public void setCurrentSong(LocationPlay currentSong) {
        this.currentSong = currentSong;
    }

    // Music markers

    public void addPoint(LatLng point) {
        points.add(point);
    }

    public void putSongMarker(LocationPlay locationPlay) {
        Location location = locationPlay.getLocation();
        if (location != null) {
            // Converts the play's lat and lon into a `LatLng`; plays without a location get no
            // marker.
            putSongMarker(new LatLng(location.getLat(), location.getLon()),
                    locationPlay);
        }
    }

    public void putSongMarker(LatLng position, LocationPlay locationPlay) {
        MarkerOptions options = new MarkerOptions()
                .position(position)
                .icon(BitmapDescriptorFactory.fromResource(pinResource));
        // The marker returned by `addMarker` becomes the key, which is how `onMarkerClick` finds
        // the play behind a tapped marker.
        songMarkers.put(getGoogleMap().addMarker(options), locationPlay);
    }

    public void clear() {
        songMarkers.clear();
        points.clear();
        geoFence = null;
    }

    @Override
    public void onSoundwaveBroadcastReceived(Intent intent) {
        // Any player broadcast refreshes the card for `currentSong`, as long as one is set and the
        // wrapper exists.
        if (currentSong != null && touchableMapWrapper != null) {
            touchableMapWrapper.refreshCard(currentSong);
        }
    }

}
