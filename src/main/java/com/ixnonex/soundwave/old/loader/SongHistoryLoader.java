/*
 * Pages through a song's activity feed, requesting only the activity kinds switched on in the
 * arguments and using the last action's ID as the cursor.
 */
package com.ixnonex.soundwave.old.loader;

import android.content.Context;
import android.os.Bundle;

import com.ixnonex.soundwave.old.event.listener.PaginatingScrollListener;
import com.ixnonex.soundwave.old.model.card.Action;

import java.util.List;

public class SongHistoryLoader extends IdPaginatableAPILoader<Action> {

    private String songId;

    private boolean buckets;
    private boolean comments;
    private boolean humdings;
    private boolean likes;
    private boolean plays;

    public SongHistoryLoader(Context context, Bundle args, PaginatingScrollListener scrollListener) {
        super(context, scrollListener);

        songId = args.getString("song_id");

        // Each kind defaults to false when its key is missing. The five flags go to the API
        // unchanged, in the order plays, likes, comments, buckets, humdings.
        buckets = args.getBoolean("buckets", false);
        comments = args.getBoolean("comments", false);
        humdings = args.getBoolean("humdings", false);
        likes = args.getBoolean("likes", false);
        plays = args.getBoolean("plays", false);
    }

    @Override
    protected String getLastSeenId(List<Action> data) {
        return ((data != null) && !data.isEmpty()) ? data.get(data.size() - 1).getId() : null;
    }

    @Override
    protected List<Action> getData() {
        return apiService.getSongActivity(songId, plays, likes, comments, buckets, humdings, lastSeenId).mapTo();
    }

}
