/*
 * Loads the followers of the user whose ID comes in the "id" argument, one numbered page at a
 * time.
 */
package com.ixnonex.soundwave.old.loader;

import android.content.Context;
import android.os.Bundle;

import com.ixnonex.soundwave.old.event.listener.PaginatingScrollListener;
import com.ixnonex.soundwave.old.model.User;

import java.util.List;

public class FollowersPageLoader extends NumberPaginatableAPILoader<User> {

    private String userId;

    public FollowersPageLoader(Context context, Bundle args, PaginatingScrollListener scrollListener) {
        super(context, scrollListener);

        userId = args.getString("id");
    }

    @Override
    protected List<User> getData() {
        // pageNumber is null on the first request and then 1, 2 and so on, as each delivered page
        // advances it.
        return apiService.getUserFollowers(userId, pageNumber).mapTo();
    }

}
