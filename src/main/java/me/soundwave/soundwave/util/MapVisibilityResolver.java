/*
 * Decides whether the map is shown and announces the decision through the broadcaster. resolve
 * reads the cached flag and expiry time from the map preferences. While the expiry is not in the
 * past, it broadcasts the cached flag at once; otherwise it sends a heartbeat request with this
 * object as the callback. success reads the flag from the response headers, and failure falls back
 * to false. Both store the result in the preferences before broadcasting it.
 */
package me.soundwave.soundwave.util;

import com.google.inject.Inject;

import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import me.soundwave.soundwave.broadcast.Broadcaster;
import com.ixnonex.soundwave.old.log.Lg;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

public class MapVisibilityResolver implements Callback<Response> {
    private static final String MAP_HEADER_NAME = "maps";

    @Inject
    private APIServiceBuilder apiServiceBuilder;
    @Inject
    private Broadcaster broadcaster;
    @Inject
    private MapPrefs mapPrefs;

    public void resolve() {
        Lg.d(this, "Deciding to show the map");

        long timeNow = System.currentTimeMillis();
        boolean show = mapPrefs.getShouldShowMap();
        long expiresAt = mapPrefs.getExpiresAt();

        Lg.d(this, String.format("Map read from prefs: show=%s, expiresAt=%s, timeNow=%s", show, expiresAt, timeNow));

        // An expiry equal to the current time still counts as valid.
        if (expiresAt >= timeNow) {
            Lg.d(this, String.format("Map decision from cache - %s", show));
            sendResponseBroadcast(show);
        } else {
            apiServiceBuilder.getSoundwaveAPIService().sendHeartbeat(this);
        }
    }

    @Override
    public void success(Response response, Response response2) {
        boolean show = getMapHeaderFromResponse(response);
        Lg.d(this, String.format("Map decision from successful request - %s", show));

        mapPrefs.saveShouldShowMap(show);
        sendResponseBroadcast(show);
    }

    private boolean getMapHeaderFromResponse(Response response) {
        if (response != null) {
            // The header name is matched case-sensitively and the first match wins.
            // Boolean.valueOf gives true only for the text true in any letter case, so a missing
            // header or any other value means hidden.
            for (Header header : response.getHeaders()) {
                if (MAP_HEADER_NAME.equals(header.getName())) {
                    return Boolean.valueOf(header.getValue());
                }
            }
        }

        return false;
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        Lg.d(this, String.format("Map decision from failed request - false"));

        mapPrefs.saveShouldShowMap(false);
        sendResponseBroadcast(false);
    }

    private void sendResponseBroadcast(boolean show) {
        broadcaster.mapVisibilityResolved(show);
    }
}
