/*
 * Shows songs played near a map area as markers on a geo-spatial search page. A successful
 * response is parsed into a shared list of location results by the background callback, and the
 * success callback then walks that list to place markers. Both methods lock the list, so parsing
 * and reading never overlap. Errors show a dialog chosen by HTTP status, and both paths bring the
 * map's draw buttons back.
 */
package me.soundwave.soundwave.api.handler;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.http.HttpStatus;

import java.util.ArrayList;
import java.util.List;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.APIRequest;
import me.soundwave.soundwave.api.APIResponse;
import me.soundwave.soundwave.api.JSONMapper;
import me.soundwave.soundwave.model.LatestPlay;
import com.ixnonex.soundwave.old.model.Location;
import com.ixnonex.soundwave.old.model.LocationPlay;
import me.soundwave.soundwave.model.LocationResult;
import me.soundwave.soundwave.ui.MessageDispatcher;
import com.ixnonex.soundwave.old.ui.page.GeoSpatialSearchPage;

public class LocationResponseHandler implements IAPIHandler {
    /**
     * Holds the latest parsed results; it is used as the lock and rebuilt on each successful
     * response.
     */
    private final List<LocationResult> locationResults;
    private final GeoSpatialSearchPage mapPage;

    public LocationResponseHandler(GeoSpatialSearchPage mapPage) {
        this.mapPage = mapPage;
        this.locationResults = new ArrayList<LocationResult>();

    }

    @Override
    public void onResponseReturnedBackground(APIResponse response) {
        // Only successful responses are parsed, so after an error the list keeps whatever the last
        // success left in it.
        if (response.isSuccess()) {
            synchronized (locationResults) {
                convertJSONToLocationResult(response.getContent());
            }
        }
    }

    @Override
    public void onResponseSuccess(APIResponse response) {
        try {
            synchronized (locationResults) {
                for (LocationResult locationResult : locationResults) {
                    Location location = locationResult.getLocation();
                    // Results without a location are skipped, though they still count when
                    // deciding whether the list is empty.
                    if (location != null) {
                        LocationPlay play = new LocationPlay();
                        play.setLocation(location);
                        play.setSong(locationResult.getSong());
                        play.setTime(locationResult.getSong().getTime());
                        mapPage.putSongMarker(new LatLng(location.getLat(), location.getLon()), play);
                    }
                }
                // Draw buttons return whether or not any markers were placed.
                mapPage.getTouchableMapWrapper().displayDrawButtons();

                // An empty results array shows the same "no song results" dialog that a server
                // error does.
                if (locationResults.isEmpty()) {
                    MessageDispatcher.displayAlertDialog(mapPage.getActivity(), R.string.MapMessageNoSongResultsTitle, R.string.MapMessageNoSongResultsDetail, null);
                }
            }
        } catch (Exception e) {
            MessageDispatcher.logException("Failed to handle location response", e);
        }
    }

    @Override
    public void onResponseError(APIResponse response) {
        // A 500 shows the no-results dialog and a 400 shows the bad-request dialog; any other
        // status shows nothing but still restores the draw buttons.
        switch (response.getStatus()) {
            case HttpStatus.SC_INTERNAL_SERVER_ERROR:
                MessageDispatcher.displayAlertDialog(mapPage.getActivity(), R.string.MapMessageNoSongResultsTitle, R.string.MapMessageNoSongResultsDetail, null);
                break;
            case HttpStatus.SC_BAD_REQUEST:
                MessageDispatcher.displayAlertDialog(mapPage.getActivity(), R.string.MapMessageBadRequestTitle, R.string.MapMessageBadRequestDetail, null);
                break;
            default:
                break;
        }
        mapPage.getTouchableMapWrapper().displayDrawButtons();
    }

    @Override
    public void onRequestFailed(APIRequest request) {

    }

    protected void convertJSONToLocationResult(String json) {
        Gson gson = new Gson();
        // Clearing first makes each parse replace the previous results instead of adding to them.
        locationResults.clear();
        // The content must be a JSON object with a "results" array; each entry gives a song
        // through JSONMapper and an optional "location" object.
        JsonArray result = new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("results");
        for (int i = 0; i < result.size(); i++) {
            LocationResult locationResult = new LocationResult();
            JsonObject jsonObject = result.get(i).getAsJsonObject();
            LatestPlay song = JSONMapper.jsonToLatestPlay(jsonObject);
            Location location = gson.fromJson(jsonObject.getAsJsonObject("location"), Location.class);
            locationResult.setSong(song);
            locationResult.setLocation(location);
            locationResults.add(locationResult);
        }
    }
}
