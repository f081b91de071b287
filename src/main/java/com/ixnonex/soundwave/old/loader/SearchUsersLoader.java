/*
 * Runs a user search for the "query" argument and pages through the results by page number.
 */
package com.ixnonex.soundwave.old.loader;

import android.content.Context;
import android.os.Bundle;

import com.ixnonex.soundwave.old.event.listener.PaginatingScrollListener;
import com.ixnonex.soundwave.old.model.User;

import java.util.List;

public class SearchUsersLoader extends NumberPaginatableAPILoader<User> {

    private String query;

    public SearchUsersLoader(Context context, Bundle args, PaginatingScrollListener scrollListener) {
        super(context, scrollListener);

        query = args.getString("query");
    }

    @Override
    protected List<User> getData() {
        // The first call sends a null page number; each delivered page then increments it,
        // starting from 1.
        return apiService.searchUsers(query, pageNumber).mapTo();
    }

}
