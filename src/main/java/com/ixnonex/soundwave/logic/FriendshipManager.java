/*
 * Contract for reading, syncing and changing friendships and marking their messages read;
 * operations named InBackground return void, so their results must come through other channels.
 */
package com.ixnonex.soundwave.logic;

import com.ixnonex.soundwave.core.model.Friendship;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.data.collection.Collection;

public interface FriendshipManager {

    public Collection<Friendship> getFriendships();

    public void getFriendshipInBackground(String friendshipId);

    public void markMessagesAsReadInBackground(Friendship friendship);

    public void syncActiveFriendships();

    public void syncOtherFriendships();

    public void toggleFriendshipInBackground(User otherUser);
}
