/*
 * Turns the user's friendships into a plain collection of friend Users for invitation lists, one
 * user per friendship, in the order FriendshipManager returns them.
 */
package com.ixnonex.soundwave.ui.loader;

import android.content.Context;

import com.google.inject.Inject;
import com.ixnonex.soundwave.core.model.Friendship;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.data.collection.Collection;
import com.ixnonex.soundwave.data.collection.ListBasedCollection;
import com.ixnonex.soundwave.logic.FriendshipManager;

import java.util.ArrayList;
import java.util.List;

public class InviteUsersLoader extends SoundwaveAPILoader<Collection<User>> {

    @Inject
    private FriendshipManager friendshipManager;

    public InviteUsersLoader(Context context) {
        super(context);
    }

    @Override
    protected Collection<User> getData() {
        Collection<Friendship> friendHipCollection = friendshipManager.getFriendships();
        List<User> friends = new ArrayList<>();
        // An empty friendship collection gives an empty list, not null; a null one makes this loop
        // throw, which loadInBackground logs before delivering null.
        for (Friendship friendship: friendHipCollection){
            friends.add(friendship.getUser());
        }
        return new ListBasedCollection<>(friends);
    }
}
