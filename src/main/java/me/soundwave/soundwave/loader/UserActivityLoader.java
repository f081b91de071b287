/*
 * Loads a user's activity one id-based page at a time. It passes the "id" string, five boolean
 * flags and the inherited lastSeenId cursor to getUserActivity, and uses the id of the last action
 * as the next cursor.
 */
package me.soundwave.soundwave.loader;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

import me.soundwave.soundwave.event.listener.PaginatingScrollListener;
import me.soundwave.soundwave.model.Action;

public class UserActivityLoader extends IdPaginatableAPILoader<Action> {

    private String userId;
    private boolean buckets;
    private boolean comments;
    private boolean humdings;
    private boolean likes;
    private boolean plays;

    public UserActivityLoader(Context context, Bundle options, PaginatingScrollListener listener) {
        super(context, listener);
        // Each flag is false when missing from the bundle. The flags are passed in the order
        // plays, likes, comments, buckets, humdings, which is not their declaration order.
        this.buckets = options.getBoolean("buckets", false);
        this.comments = options.getBoolean("comments", false);
        this.humdings = options.getBoolean("humdings", false);
        this.likes = options.getBoolean("likes", false);
        this.plays = options.getBoolean("plays", false);
        this.userId = options.getString("id");
    }

    @Override
    protected String getLastSeenId(List<Action> data) {
        return (data != null && !data.isEmpty()) ? data.get(data.size() - 1).getId() : null;
    }

    @Override
    protected List<Action> getData() {
        return apiService.getUserActivity(userId, plays, likes, comments, buckets, humdings, lastSeenId).mapTo();
    }
}
