package me.soundwave.soundwave.loader;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

import me.soundwave.soundwave.model.Song;

public class GlobalPlayChartLoader extends SoundwaveAPILoader<List<Song>> {

    private String filter;

    /**
     * If the bundle is not null it must contain a 'filter' String to filter the returned results
     *
     * @param context
     * @param args
     */
    public GlobalPlayChartLoader(Context context, Bundle args) {
        super(context);
        // With no args the filter defaults to "day". Args without a 'filter' entry leave it null.
        this.filter = args == null ? "day" : args.getString("filter");
    }

    @Override
    protected List<Song> getData() {
        // A null filter or "all-time" uses the unfiltered chart call.
        return (filter == null || filter.equals("all-time")) ? apiService.getGlobalPlayChart().mapTo() : apiService.getGlobalPlayChart(filter).mapTo();
    }
}
