/*
 * Fetches the plays recorded inside the geofence from the bundle, in one request with no
 * pagination.
 */
package me.soundwave.soundwave.loader;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

import me.soundwave.soundwave.model.GeoFence;
import me.soundwave.soundwave.model.LocationPlay;

public class MusicMapLoader extends SoundwaveAPILoader<List<LocationPlay>> {

    private GeoFence geoFence;

    /**
     * The bundle must contain a 'geoFence' GeoFence object
     *
     * @param context
     * @param args
     */
    public MusicMapLoader(Context context, Bundle args) {
        super(context);
        this.geoFence = args.getParcelable("geoFence");
    }

    @Override
    protected List<LocationPlay> getData() {
        // A missing geofence skips the request and returns null.
        return geoFence == null ? null : apiService.getLocationActivity(geoFence).mapTo();
    }
}
