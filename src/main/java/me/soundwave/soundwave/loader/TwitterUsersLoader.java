/*
 * Loads a user's Twitter friends one numbered page at a time, sending the "id" string from the
 * options bundle and the inherited page number to getTwitterFriends.
 */
package me.soundwave.soundwave.loader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import java.util.List;

import com.ixnonex.soundwave.old.api.exception.SoundwaveAPIException;
import com.ixnonex.soundwave.old.event.listener.PaginatingScrollListener;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.loader.NumberPaginatableAPILoader;

public class TwitterUsersLoader extends NumberPaginatableAPILoader<User> {

    private String userId;

    public TwitterUsersLoader(Context context, Bundle options, PaginatingScrollListener listener) {
        super(context, listener);
        this.userId = options.getString("id");
    }

    @Override
    protected List<User> getData() {
        return apiService.getTwitterFriends(userId, pageNumber).mapTo();
    }

    protected void handleSoundwaveAPIException(SoundwaveAPIException e) {
        if (e == null) return;

        switch (e.getStatus()) {
            // Status 401 sends a broadcast asking for a Twitter link and sends no failure
            // broadcast; every other status goes to the superclass handler.
            case 401: {
                Intent intent = new Intent("me.soundwave.soundwave.TWITTER_LINK_NEEDED");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                break;
            }
            default:
                super.handleSoundwaveAPIException(e);
        }
    }
}
