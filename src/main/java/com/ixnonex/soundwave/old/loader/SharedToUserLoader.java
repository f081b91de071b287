/*
 * Pages through the playlist items shared to the user passed as a parcelable "user" argument,
 * sending the ID of the last item seen as the cursor.
 */
package com.ixnonex.soundwave.old.loader;

import android.content.Context;
import android.os.Bundle;

import com.ixnonex.soundwave.old.event.listener.PaginatingScrollListener;
import com.ixnonex.soundwave.old.model.PlaylistItem;
import com.ixnonex.soundwave.old.model.User;

import java.util.List;

public class SharedToUserLoader extends IdPaginatableAPILoader<PlaylistItem> {

    private String userId;

    public SharedToUserLoader(Context context, Bundle args, PaginatingScrollListener scrollListener) {
        super(context, scrollListener);

        User user = args.getParcelable("user");
        userId = (user == null) ? null : user.getId();
    }

    @Override
    protected String getLastSeenId(List<PlaylistItem> data) {
        return ((data == null) || data.isEmpty()) ? null : data.get(data.size() - 1).getId();
    }

    @Override
    protected List<PlaylistItem> getData() {
        // Without a user, it returns null without a request; the base loader turns that into an
        // empty page and marks pagination finished.
        return (userId == null) ? null : apiService.getUserSharedPlaylist(userId, lastSeenId).mapTo();
    }

}
