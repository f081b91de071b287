/*
 * Fetches a single map of songs keyed by string from one request, with no pagination.
 */
package me.soundwave.soundwave.loader;

import android.content.Context;

import java.util.Map;

import me.soundwave.soundwave.model.Song;

public class ExplorePageLoader extends SoundwaveAPILoader<Map<String, Song>> {

    public ExplorePageLoader(Context context) {
        super(context);
    }

    @Override
    protected Map<String, Song> getData() {
        return apiService.getTopPlayTopLikeAndLastComment().mapTo();
    }
}
