/*
 * Produces song search hits. A non-empty query is sent to searchForSongs. A null or empty query
 * lists the logged-in user's recent plays instead, each wrapped in a hit that has only its song
 * set.
 */
package me.soundwave.soundwave.loader;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import me.soundwave.soundwave.model.SongSearchHit;
import me.soundwave.soundwave.model.transport.RecentPlaysActionTransport;
import me.soundwave.soundwave.model.transport.RecentPlaysTransport;
import me.soundwave.soundwave.model.transport.SongSearchTransport;
import me.soundwave.soundwave.model.transport.SongTransport;

public class SongSearchLoader extends SoundwaveAPILoader<List<SongSearchHit>> {

    private String query;

    public SongSearchLoader(Context context, String query) {
        super(context);
        this.query = query;
    }

    @Override
    protected List<SongSearchHit> getData() {
        if (TextUtils.isEmpty(query)) {
            // The recent-plays path returns an empty list when its transport is null, while the
            // search path returns null when its transport is null.
            RecentPlaysTransport recentPlays = apiService.getUserRecentPlays(loginManager.getUserId());
            List<SongSearchHit> recentSearches = new ArrayList<>();
            if (recentPlays != null) {
                for (RecentPlaysActionTransport action : recentPlays.getResults()) {
                    SongTransport song = action.getAction().getSong();

                    // Each hit is built new with only the mapped song; its other fields keep their
                    // default values.
                    SongSearchHit hit = new SongSearchHit();
                    hit.setSong(song.mapTo());
                    recentSearches.add(hit);
                }
            }
            return recentSearches;
        } else {
            SongSearchTransport searchTransport = apiService.searchForSongs(this.query);
            return searchTransport != null ? searchTransport.getHits() : null;
        }
    }
}
