/*
 * Returns every friendship FriendshipRepository.getAll yields, unchanged. It adds no filtering or
 * sorting and makes no API call.
 */
package com.ixnonex.soundwave.core.action;

import com.google.inject.Inject;
import com.ixnonex.soundwave.core.model.Friendship;
import com.ixnonex.soundwave.data.collection.Collection;
import com.ixnonex.soundwave.data.repository.FriendshipRepository;

public class GetFriendshipsAction {

    @Inject
    private FriendshipRepository friendshipRepository;


    public Collection<Friendship> run() {
        return friendshipRepository.getAll();
    }
}
