/*
 * Loads the song chart for the geofence in the "geoFence" argument, keeping the inherited adapter;
 * without arguments it sends nothing.
 */
package me.soundwave.soundwave.ui.list;

import android.os.Bundle;

import com.ixnonex.soundwave.old.model.GeoFence;
import com.ixnonex.soundwave.old.model.Song;

public class LocationChart extends APIChartList {
    @Override
    protected void sendAPIRequest() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            GeoFence geoFence = arguments.getParcelable("geoFence");
            listClient.configure(this, Song.class).getLocationChart(geoFence);
        }
    }
}
