package com.ixnonex.soundwave.old.loader;

import android.content.Context;

import com.ixnonex.soundwave.old.event.listener.PaginatingScrollListener;

import java.util.List;

/**
 * An API paginating loader that requests the next page by page number.
 *
 * @param <T> The type of object to paginate
 */
public abstract class NumberPaginatableAPILoader<T> extends PaginatableAPILoader<T> {

    protected Integer pageNumber;

    public NumberPaginatableAPILoader(Context context, PaginatingScrollListener scrollListener) {
        super(context, scrollListener);
    }

    @Override
    protected void updatePageDetails(List<T> data) {
        // The increment happens after each load, so requests go null, 1, 2 and so on. It also
        // advances on an empty or failed page.
        pageNumber = pageNumber == null ? 1 : pageNumber + 1;
    }

    @Override
    protected void refreshPageDetails() {
        // Resets to null so that the next request is the first one again.
        pageNumber = null;
    }

}
