/*
 * Cursor pagination: after each page the subclass derives lastSeenId from the new items, and a
 * refresh clears it so the next request starts over.
 */
package me.soundwave.soundwave.loader;

import android.content.Context;

import java.util.List;

import me.soundwave.soundwave.event.listener.PaginatingScrollListener;

public abstract class IdPaginatableAPILoader<T> extends PaginatableAPILoader<T> {

    /**
     * A null value requests the first page.
     */
    protected String lastSeenId;

    public IdPaginatableAPILoader(Context context, PaginatingScrollListener scrollListener) {
        super(context, scrollListener);
    }

    @Override
    protected void updatePageDetails(List<T> newData) {
        lastSeenId = getLastSeenId(newData);
    }

    protected abstract String getLastSeenId(List<T> data);

    @Override
    protected void refreshPageDetails() {
        lastSeenId = null;
    }
}
