/*
 * Fetches the explore page's songs in one API call and maps the reply to a String-keyed map of
 * songs.
 */
package com.ixnonex.soundwave.old.loader;

import android.content.Context;

import com.ixnonex.soundwave.old.model.Song;

import java.util.Map;

public class ExplorePageLoader extends SoundwaveAPILoader<Map<String, Song>> {

    public ExplorePageLoader(Context context) {
        super(context);
    }

    @Override
    protected Map<String, Song> getData() {
        return apiService.getTopPlayTopLikeAndLastComment().mapTo();
    }

}
