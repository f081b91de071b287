/*
 * Page-number pagination: each loaded page advances pageNumber, and a refresh resets it so the
 * next request starts over.
 */
package me.soundwave.soundwave.loader;

import android.content.Context;

import java.util.List;

import me.soundwave.soundwave.event.listener.PaginatingScrollListener;

public abstract class NumberPaginatableAPILoader<T> extends PaginatableAPILoader<T> {

    /**
     * Null on the first request, then 1, 2 and so on; for example, the third request sends 2.
     */
    protected Integer pageNumber;

    public NumberPaginatableAPILoader(Context context, PaginatingScrollListener scrollListener) {
        super(context, scrollListener);
    }

    @Override
    protected void updatePageDetails(List<T> newData) {
        // increment page number for next call
        pageNumber = pageNumber == null ? 1 : pageNumber + 1;
    }

    @Override
    protected void refreshPageDetails() {
        pageNumber = null;
    }
}
