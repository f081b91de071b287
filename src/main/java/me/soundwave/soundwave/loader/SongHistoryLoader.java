/*
 * Loads a song's activity history one id-based page at a time. It passes the "song_id" string,
 * five boolean flags from the options bundle and the inherited lastSeenId cursor to
 * getSongActivity, and uses the id of the last action as the next cursor.
 */
package me.soundwave.soundwave.loader;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

import me.soundwave.soundwave.event.listener.PaginatingScrollListener;
import me.soundwave.soundwave.model.Action;

public class SongHistoryLoader extends IdPaginatableAPILoader<Action> {

    private String songId;
    /**
     * Each flag is false when missing from the bundle. The flags are passed in the order plays,
     * likes, comments, buckets, humdings, which is not their declaration order.
     */
    private boolean buckets;
    private boolean comments;
    private boolean humdings;
    private boolean likes;
    private boolean plays;

    public SongHistoryLoader(Context context, Bundle options, PaginatingScrollListener listener) {
        super(context, listener);
        this.songId = options.getString("song_id");
        this.buckets = options.getBoolean("buckets", false);
        this.comments = options.getBoolean("comments", false);
        this.humdings = options.getBoolean("humdings", false);
        this.likes = options.getBoolean("likes", false);
        this.plays = options.getBoolean("plays", false);
    }

    @Override
    protected String getLastSeenId(List<Action> data) {
        return (data != null && !data.isEmpty()) ? data.get(data.size() - 1).getId() : null;
    }

    @Override
    protected List<Action> getData() {
        return apiService.getSongActivity(songId, plays, likes, comments, buckets, humdings, lastSeenId).mapTo();
    }
}
