/*
 * Uses the ApiClient and UserSession inherited from SoundwaveAPILoader, so it needs no injected
 * fields of its own; both branches end in a ListBasedCollection of Songs.
 */
package com.ixnonex.soundwave.ui.loader;

import android.content.Context;

import com.ixnonex.soundwave.api.model.RecentPlaysCollectionResponse;
import com.ixnonex.soundwave.api.model.RecentPlaysResponse;
import com.ixnonex.soundwave.api.model.SongSearchCollectionResponse;
import com.ixnonex.soundwave.core.model.Song;
import com.ixnonex.soundwave.data.collection.Collection;
import com.ixnonex.soundwave.data.collection.ListBasedCollection;
import com.ixnonex.soundwave.mapper.ModelMapper;
import com.ixnonex.soundwave.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads recent plays if query is blank,
 * or searches songs in the API otherwise
 */
public class SongSearchLoader extends SoundwaveAPILoader<Collection<Song>> {

    private String query;

    public SongSearchLoader(Context context, String query) {
        super(context);
        this.query = query;
    }

    @Override
    protected Collection<Song> getData() {
        List<Song> songs = new ArrayList<>();
        if (StringUtils.isBlank(query)) {
            RecentPlaysCollectionResponse response = apiClient.getUserRecentPlays(userSession.getUserId());
            // With no response or no results the list stays empty, so the loader delivers an empty
            // collection rather than null; for example, a user with no recent plays sees an empty
            // list.
            if (response != null && response.results != null) {
                for (RecentPlaysResponse recentPlaysResponse : response.results) {
                    // Each recent play adds the song of its action, in the order the API returns
                    // them, and repeated songs are kept.
                    songs.add(ModelMapper.aSong().from(recentPlaysResponse.action.song));
                }
            }
        } else {
            SongSearchCollectionResponse response = apiClient.searchForSongs(query);
            // Unlike the recent-plays branch, the whole search response goes to the mapper, and
            // its list replaces the one created above.
            songs = ModelMapper.aSong().listFrom(response);
        }
        return new ListBasedCollection<>(songs);
    }

}
