/*
 * Loads a user's play chart as a list of songs in one request, using the "id" string from the
 * options bundle; there is no paging.
 */
package me.soundwave.soundwave.loader;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

import me.soundwave.soundwave.model.Song;

public class UserChartLoader extends SoundwaveAPILoader<List<Song>> {

    private String userId;

    public UserChartLoader(Context context, Bundle options) {
        super(context);
        this.userId = options.getString("id");
    }

    @Override
    protected List<Song> getData() {
        return apiService.getUserPlayChart(userId).mapTo();
    }
}
