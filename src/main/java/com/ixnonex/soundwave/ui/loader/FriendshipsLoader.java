/*
 * Loads the user's friendships from FriendshipManager on the loader's background thread; caching,
 * delivery and error handling come from SoundwaveAPILoader, so a thrown failure ends as a null
 * result.
 */
package com.ixnonex.soundwave.ui.loader;

import android.content.Context;

import com.google.inject.Inject;
import com.ixnonex.soundwave.core.model.Friendship;
import com.ixnonex.soundwave.data.collection.Collection;
import com.ixnonex.soundwave.logic.FriendshipManager;

public class FriendshipsLoader extends SoundwaveAPILoader<Collection<Friendship>> {

    @Inject
    private FriendshipManager friendshipManager;

    public FriendshipsLoader(Context context) {
        super(context);
    }

    @Override
    protected Collection<Friendship> getData() {
        return friendshipManager.getFriendships();
    }

}
