/*
 * Lets the user outline a region on a Google map, searches plays inside it, and pins each result
 * with a marker that opens a song card. addPoint collects the outline, and drawPolygon closes it
 * and restarts the MusicMapLoader, whose result replaces the markers held in songMarkers. points,
 * songMarkers and currentSong are the shared state. onSaveInstanceState flattens the markers into
 * parallel location and song lists, which onCreate restores and onCreateView turns back into
 * markers once the map exists. onResume and onPause pair broadcast registration with restoring and
 * saving the camera and gesture settings.
 */
package com.ixnonex.soundwave.old.ui.page;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.inject.Inject;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastCallback;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastManager;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastReceiver;
import com.ixnonex.soundwave.old.external.google.GooglePlayServicesManager;
import com.ixnonex.soundwave.old.loader.MusicMapLoader;
import com.ixnonex.soundwave.old.location.SoundwaveMap;
import com.ixnonex.soundwave.old.log.Lg;
import com.ixnonex.soundwave.old.model.GeoFence;
import com.ixnonex.soundwave.old.model.Location;
import com.ixnonex.soundwave.old.model.LocationPlay;
import com.ixnonex.soundwave.old.ui.OldMsg;
import com.ixnonex.soundwave.old.ui.widget.TouchableMapWrapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.soundwave.soundwave.R;

import roboguice.util.Ln;

public class GeoSpatialSearchPage extends SoundwaveMap
        implements LoaderCallbacks<List<LocationPlay>>, OnMapClickListener, OnMarkerClickListener, SoundwaveBroadcastCallback, Page
{
    /**
     * Both bounds are midnights and both comparisons in isPaddysDay are strict, so the window runs
     * from just after the start midnight up to, but not including, the end midnight.
     */
    private static final Calendar PADDYS_DAY_START = new GregorianCalendar(2015, 2, 16);
    private static final Calendar PADDYS_DAY_END = new GregorianCalendar(2015, 2, 18);

    @Inject
    private SoundwaveBroadcastManager soundwaveBroadcastManager;
    @Inject
    private SoundwaveBroadcastReceiver soundwaveBroadcastReceiver;
    /**
     * Built lazily from points by getGeoArguments and reset only by clear(), so points added later
     * do not reach the loader until clear() has run.
     */
    private GeoFence geoFence;
    private View mapView;
    private TouchableMapWrapper touchableMapWrapper;
    private List<LatLng> points;
    /**
     * Keys are the markers on the map; this lookup gives the song card for a tapped marker and the
     * data written to the saved state.
     */
    private Map<Marker, LocationPlay> songMarkers;
    private ProgressDialog progressDialog;
    private int pinResource;
    private LocationPlay currentSong;
    /**
     * Captured in onPause and reapplied in onResume, so the camera returns to the view the user
     * left.
     */
    private CameraPosition currentPosition;
    /**
     * Hold restored lists only between onCreate and onCreateView, where they become markers and
     * are then nulled; entry i of locations belongs to entry i of songs.
     */
    private transient List<LatLng> locations;
    private transient List<LocationPlay> songs;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Ln.d("Map onCreate");
        points = new ArrayList<LatLng>();
        this.songMarkers = new HashMap<Marker, LocationPlay>();
        // The saved keys are read and removed before super.onCreate receives the bundle.
        if (savedInstanceState != null)
        {
            restoreSavedState(savedInstanceState);
        }
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(R.string.please_wait);
        progressDialog.setMessage(getString(R.string.location_searching));
        // Chosen once per creation, so markers added later in the same instance keep this icon
        // even after the clock crosses the window edge.
        resolvePinDrawable();
    }

    private void resolvePinDrawable()
    {
        boolean paddysDay = isPaddysDay();
        pinResource = paddysDay ? R.drawable.shamrock_pin : R.drawable.pin;
    }

    private boolean isPaddysDay()
    {
        Calendar today = GregorianCalendar.getInstance();
        return today.after(PADDYS_DAY_START) && today.before(PADDYS_DAY_END);
    }

    @SuppressWarnings({"unchecked", "SuspiciousMethodCalls"})
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        Ln.d("Map onCreateView");
        mapView = super.onCreateView(inflater, container, savedInstanceState);
        setUpMapIfNeeded();
        touchableMapWrapper = TouchableMapWrapper.newInstance(getActivity(), container);
        touchableMapWrapper.initialise(this, mapView);
        try
        {

            final GoogleMap googleMap = getGoogleMap();
            googleMap.setOnMapClickListener(this);
            googleMap.setOnMarkerClickListener(this);
            // On a restore, drawPolygon re-adds the outline and, with three or more points,
            // restarts the search, while the loop re-pins the saved markers so they show until
            // that result arrives.
            if (locations != null)
            {
                drawPolygon();
                for (int i = 0; i < locations.size(); i++)
                {
                    LatLng location = locations.get(i);
                    putSongMarker(location, songs.get(i));
                }
                // Nulling the lists makes a later onCreateView on the same instance skip re-adding
                // these markers.
                locations = null;
                songs = null;
            }
        }
        catch (Exception ignored)
        {
            // map not available
        }
        // The framework attaches the wrapper, while getView below hands back the inner mapView.
        return touchableMapWrapper;
    }

    private void restoreSavedState(Bundle savedInstanceState)
    {
        // A failure while reading is logged and leaves whatever fields were already assigned; the
        // finally block still strips all four keys.
        try
        {
            points = savedInstanceState.getParcelableArrayList("points");
            locations = savedInstanceState.getParcelableArrayList("locations");
            songs = savedInstanceState.getParcelableArrayList("songs");
            currentSong = savedInstanceState.getParcelable("currentSong");
        }
        catch (Exception e)
        {
            Lg.e(this, "Failed to get points", e);
        }
        finally
        {
            savedInstanceState.remove("points");
            savedInstanceState.remove("locations");
            savedInstanceState.remove("songs");
            savedInstanceState.remove("currentSong");
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Ln.d("Map onResume");
        enableMapFeatures(true);
        if (currentPosition != null)
        {
            getGoogleMap().moveCamera(CameraUpdateFactory.newCameraPosition(currentPosition));
        }
        // Reopens the card of the song selected before the pause or before recreation.
        if (currentSong != null && touchableMapWrapper != null)
        {
            touchableMapWrapper.displaySongCard(currentSong);
        }
        // Registering here and unregistering in onPause delivers song-player broadcasts to
        // onSoundwaveBroadcastReceived only while the page is resumed.
        soundwaveBroadcastManager.registerSongPlayer(soundwaveBroadcastReceiver, this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        Ln.d("Map onPause");
        enableMapFeatures(false);
        try
        {
            // If reading the camera throws, Play Services availability is checked and the previous
            // position is kept.
            currentPosition = getGoogleMap().getCameraPosition();
        }
        catch (Exception ignored)
        {
            GooglePlayServicesManager.checkGooglePlayServicesAvailability(getActivity());
        }
        soundwaveBroadcastManager.unregister(soundwaveBroadcastReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        ArrayList<LatLng> locations = new ArrayList<LatLng>();
        ArrayList<LocationPlay> songs = new ArrayList<LocationPlay>();
        // One pass over keySet fills both lists in the same order, so each position stays paired
        // by index with its song for onCreateView.
        for (Marker marker : songMarkers.keySet())
        {
            locations.add(marker.getPosition());
            songs.add(songMarkers.get(marker));
        }
        outState.putParcelableArrayList("songs", songs);
        // The cast holds because points is either the ArrayList made in onCreate or the one the
        // bundle returned.
        outState.putParcelableArrayList("points", (ArrayList<LatLng>) points);
        outState.putParcelableArrayList("locations", locations);
        if (currentSong != null)
        {
            outState.putParcelable("currentSong", currentSong);
        }
    }

    @Override
    public void onMapClick(LatLng latLng)
    {
        try
        {
            touchableMapWrapper.hideSongCard();
        }
        catch (Exception ex)
        {
            // ignored
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker)
    {
        try
        {
            // A marker missing from songMarkers yields null, which is passed to the card as it is;
            // any exception from the card is swallowed.
            touchableMapWrapper.displaySongCard(songMarkers.get(marker));
        }
        catch (Exception e)
        {
            // ignored
        }
        // Returning false lets the map also run its default marker behaviour, centring the camera
        // and showing any info window.
        return false;
    }

    @Override
    public Loader<List<LocationPlay>> onCreateLoader(int id, Bundle args)
    {
        // Reached through restartLoader in drawPolygon; the dialog stays up until onLoadFinished
        // dismisses it.
        if (progressDialog != null)
        {
            progressDialog.show();
        }
        return new MusicMapLoader(getActivity(), args);
    }

    @Override
    public void onLoadFinished(Loader<List<LocationPlay>> loader, List<LocationPlay> locations)
    {
        try
        {
            if (progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            synchronized (locations)
            {
                // The new result replaces any markers already shown, including restored ones.
                for (Marker marker : songMarkers.keySet())
                {
                    marker.remove();
                }
                songMarkers.clear();
                // The single-argument putSongMarker skips plays without a location, so there can
                // be fewer markers than results.
                for (LocationPlay location : locations)
                {
                    putSongMarker(location);
                }

                touchableMapWrapper.displayDrawButtons();
                FragmentActivity activity = getActivity();
                if (activity != null)
                {
                    // An empty result shows a no-results alert only while an activity is attached;
                    // the markers are updated either way.
                    if (locations.isEmpty())
                    {
                        OldMsg.alert(activity, R.string.location_no_results_title, R.string.location_no_results_text, null);
                    }
                }
            }

        }
        catch (Exception e)
        {
            Lg.e(this, "Failed to handle location response", e);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<LocationPlay>> loader)
    {
        clear();
    }

    @Override
    public int getMenuId()
    {
        return -1;
    }

    @Override
    public String getPageTitle()
    {
        return getString(R.string.location);
    }

    @Override
    public String getPageSubtitle()
    {
        return getString(R.string.location_text);
    }

    @Override
    public View getView()
    {
        // Returns the inner map view, not the wrapper that onCreateView gave the framework.
        return mapView;
    }

    public void drawPolygon()
    {
        // Fewer than three points enclose no area; for example, two taps leave the map unchanged
        // and start no search.
        if (points != null && points.size() > 2)
        {
            PolygonOptions p = new PolygonOptions()
                    .addAll(points)
                    .strokeColor(Color.BLACK)
                    .strokeWidth(6);

            getGoogleMap().addPolygon(p);
            // Once the outline is committed, the freehand overlay is cleared and drawing is
            // switched off, gestures come back, and the search restarts under loader id 0 with the
            // fence arguments.
            touchableMapWrapper.getDrawingView().clear();
            touchableMapWrapper.setDrawingEnabled(false);
            enableMapFeatures(true);
            touchableMapWrapper.displayDrawButtons();
            getLoaderManager().restartLoader(0, getGeoArguments(), this);
        }
    }

    /**
     * Gestures, compass, location button and zoom move together: off in onPause, on in onResume
     * and after drawPolygon.
     */
    public void enableMapFeatures(boolean enableAll)
    {
        try
        {
            UiSettings uiSettings = getGoogleMap().getUiSettings();
            uiSettings.setAllGesturesEnabled(enableAll);
            uiSettings.setCompassEnabled(enableAll);
            uiSettings.setMyLocationButtonEnabled(enableAll);
            uiSettings.setZoomControlsEnabled(enableAll);
        }
        catch (Exception ignored)
        {
            GooglePlayServicesManager.checkGooglePlayServicesAvailability(getActivity());
        }
    }

    public List<LatLng> getPoints()
    {
        return points;
    }

    public Map<Marker, LocationPlay> getSongMarkers()
    {
        return songMarkers;
    }

    public Bundle getGeoArguments()
    {
        // The fence is built from the current points only the first time; a null points list
        // leaves the bundle's geoFence null.
        if (geoFence == null && points != null)
        {
            geoFence = new GeoFence();
            geoFence.setLocationsFromLatLngList(points);
        }
        Bundle args = new Bundle();
        args.putParcelable("geoFence", geoFence);
        return args;
    }

    public TouchableMapWrapper getTouchableMapWrapper()
    {
        return touchableMapWrapper;
    }

    public void setCurrentSong(LocationPlay currentSong)
    {
        this.currentSong = currentSong;
    }

    public void addPoint(LatLng point)
    {
        points.add(point);
    }

    public void putSongMarker(LocationPlay song)
    {
        Location location = song.getLocation();
        if (location != null)
        {
            putSongMarker(new LatLng(location.getLat(), location.getLon()), song);
        }
    }

    public void putSongMarker(LatLng position, LocationPlay song)
    {
        MarkerOptions options = new MarkerOptions()
                .position(position)
                .icon(BitmapDescriptorFactory.fromResource(pinResource));
        Marker marker = getGoogleMap().addMarker(options);
        // The marker object is the key, so each added marker gets its own entry even when two
        // songs share a position.
        songMarkers.put(marker, song);
    }

    /**
     * Entries leave songMarkers, points empties and the fence cache resets, so the next
     * getGeoArguments rebuilds the fence from whatever points are added next.
     */
    public void clear()
    {
        songMarkers.clear();
        points.clear();
        geoFence = null;
    }

    @Override
    public void onSoundwaveBroadcastReceived(Intent intent)
    {
        // Each song-player broadcast refreshes the open card for currentSong, so the card reflects
        // the latest broadcast.
        if (currentSong != null && touchableMapWrapper != null)
        {
            touchableMapWrapper.refreshCard(currentSong);
        }
    }
}
