/*
 * Loads location play activity inside the GeoFence passed under "geoFence".
 */
package com.ixnonex.soundwave.old.loader;

import android.content.Context;
import android.os.Bundle;

import com.ixnonex.soundwave.old.model.GeoFence;
import com.ixnonex.soundwave.old.model.LocationPlay;

import java.util.List;

public class MusicMapLoader extends SoundwaveAPILoader<List<LocationPlay>> {

    private GeoFence geoFence;

    public MusicMapLoader(Context context, Bundle args) {
        super(context);
        geoFence = args.getParcelable("geoFence");
    }

    @Override
    protected List<LocationPlay> getData() {
        // With no geoFence argument, it returns null without making a request.
        return geoFence == null ? null : apiService.getLocationActivity(geoFence).mapTo();
    }

}
