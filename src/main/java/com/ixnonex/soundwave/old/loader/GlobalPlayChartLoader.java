/*
 * Loads the global play chart for one time filter.
 */
package com.ixnonex.soundwave.old.loader;

import android.content.Context;
import android.os.Bundle;

import com.ixnonex.soundwave.old.model.Song;

import java.util.List;

public class GlobalPlayChartLoader extends SoundwaveAPILoader<List<Song>> {

    private String filter;

    public GlobalPlayChartLoader(Context context, Bundle args) {
        super(context);
        // Without args the filter defaults to "day". Args lacking a "filter" key give null, which
        // getData treats like "all-time" by calling the unfiltered endpoint.
        filter = args == null ? "day" : args.getString("filter");
    }

    @Override
    protected List<Song> getData() {
        return filter == null || filter.equals("all-time") ? apiService.getGlobalPlayChart().mapTo() : apiService.getGlobalPlayChart(filter).mapTo();
    }

}
