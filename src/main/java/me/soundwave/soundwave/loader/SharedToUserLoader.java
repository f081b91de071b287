/*
 * Loads the playlist items shared to a given user one id-based page at a time, passing the
 * inherited lastSeenId to getUserSharedPlaylist as the cursor.
 */
package me.soundwave.soundwave.loader;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

import me.soundwave.soundwave.event.listener.PaginatingScrollListener;
import me.soundwave.soundwave.model.PlaylistItem;
import me.soundwave.soundwave.model.User;

public class SharedToUserLoader extends IdPaginatableAPILoader<PlaylistItem> {

    private String userId;

    public SharedToUserLoader(Context context, Bundle options, PaginatingScrollListener listener) {
        super(context, listener);
        User user = options.getParcelable("user");
        // A bundle without a "user" parcelable leaves userId null, which makes getData return null
        // without sending any request.
        this.userId = user == null ? null : user.getId();
    }

    @Override
    protected String getLastSeenId(List<PlaylistItem> data) {
        // The cursor for the next page is the id of the last item on this page; a null or empty
        // page gives null.
        return (data != null && !data.isEmpty()) ? data.get(data.size() - 1).getId() : null;
    }

    @Override
    protected List<PlaylistItem> getData() {
        return userId == null ? null : apiService.getUserSharedPlaylist(userId, lastSeenId).mapTo();
    }
}
