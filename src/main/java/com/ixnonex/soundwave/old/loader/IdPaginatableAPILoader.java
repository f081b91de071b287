package com.ixnonex.soundwave.old.loader;

import android.content.Context;

import com.ixnonex.soundwave.old.event.listener.PaginatingScrollListener;

import java.util.List;

/**
 * An API paginating loader that requests the next page by the ID of the last
 * item seen.
 *
 * @param <T> The type of object to paginate
 */
public abstract class IdPaginatableAPILoader<T> extends PaginatableAPILoader<T> {

    /**
     * A null value requests the first page. It is set after every load, and cleared on refresh
     * before the load runs.
     */
    protected String lastSeenId;

    public IdPaginatableAPILoader(Context context, PaginatingScrollListener scrollListener) {
        super(context, scrollListener);
    }

    @Override
    protected void updatePageDetails(List<T> data) {
        // An empty page yields a null cursor, and the base class marks pagination finished for
        // empty pages.
        lastSeenId = getLastSeenId(data);
    }

    @Override
    protected void refreshPageDetails() {
        lastSeenId = null;
    }

    /**
     * @param data The data last returned
     * @return The ID of the last returned data or null if no next page exists
     */
    protected abstract String getLastSeenId(List<T> data);

}
