/*
 * Loads one page of user search results per load: the "query" string from the options bundle and
 * the inherited page number go to searchUsers, and the response is mapped to a list of users.
 */
package me.soundwave.soundwave.loader;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

import me.soundwave.soundwave.event.listener.PaginatingScrollListener;
import me.soundwave.soundwave.model.User;

public class SearchUsersLoader extends NumberPaginatableAPILoader<User> {

    private String query;

    public SearchUsersLoader(Context context, Bundle options, PaginatingScrollListener listener) {
        super(context, listener);
        this.query = options.getString("query");
    }

    @Override
    protected List<User> getData() {
        return apiService.searchUsers(query, pageNumber).mapTo();
    }
}
