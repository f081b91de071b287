/*
 * Pages through the latest global comments by cursor: the first request sends a null ID, and each
 * later one sends the ID of the last comment previously returned.
 */
package com.ixnonex.soundwave.old.loader;

import android.content.Context;

import com.ixnonex.soundwave.old.event.listener.PaginatingScrollListener;
import com.ixnonex.soundwave.old.model.card.Action;

import java.util.List;

/**
 * Loads the latest global comments
 */
public class LatestCommentsLoader extends IdPaginatableAPILoader<Action> {

    public LatestCommentsLoader(Context context, PaginatingScrollListener scrollListener) {
        super(context, scrollListener);
    }

    @Override
    protected String getLastSeenId(List<Action> data) {
        // An empty page yields a null cursor; the base loader has already marked pagination
        // finished for that page.
        return ((data == null) || data.isEmpty()) ? null : data.get(data.size() - 1).getId();
    }

    @Override
    protected List<Action> getData() {
        return apiService.getLatestGlobalComments(lastSeenId).mapTo();
    }

}
