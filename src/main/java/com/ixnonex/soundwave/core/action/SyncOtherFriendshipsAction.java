package com.ixnonex.soundwave.core.action;

import com.google.inject.Inject;
import com.ixnonex.soundwave.api.ApiClient;
import com.ixnonex.soundwave.core.model.Friendship;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.data.collection.Collection;
import com.ixnonex.soundwave.data.collection.IteratorBasedCollection;
import com.ixnonex.soundwave.data.repository.FriendshipRepository;
import com.ixnonex.soundwave.eventbus.Broadcaster;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.mapper.FriendshipMapper;
import com.ixnonex.soundwave.util.Validations;

import java.util.Map;

public class SyncOtherFriendshipsAction {

    @Inject
    protected ApiClient apiClient;
    @Inject
    protected FriendshipRepository friendshipRepository;
    @Inject
    protected UserSession userSession;
    @Inject
    protected Broadcaster broadcaster;
    @Inject
    protected FriendshipMapper friendshipMapper;

    /**
     * Replaces the rows that makeOtherDirty marks with the user's other friendships from the
     * server.
     */
    public void run() {
        Map<String, Friendship> map = friendshipMapper.mapFrom(apiClient.getOtherFriendships(userSession.getUserId()).people);
        // Unread count and local message time come from the stored rows, so a resync does not
        // reset them. Ids not stored yet keep the mapped values.
        final Collection<Friendship> stored = friendshipRepository.getWithIdInList(map.keySet());
        for (Friendship friendship : stored) {
            Friendship newFriendship = map.get(friendship.getUser().getId());
            newFriendship.setUnreadCount(friendship.getUnreadCount());
            newFriendship.setLastMessageTimeFromLocal(friendship.getLastMessageTimeFromLocal());
            Group group = friendship.getGroup();
            Group newGroup = newFriendship.getGroup();
            if (Validations.isValid(group) && Validations.isValid(newGroup)) {
                newGroup.setUnreadMessageCount(group.getUnreadMessageCount());
                newGroup.setLastMessageTimeFromLocal(group.getLastMessageTimeFromLocal());
            }
        }
        stored.close();
        final Collection<Friendship> collection = new IteratorBasedCollection<>(map.values().iterator());
        friendshipRepository.runInTransaction(new Runnable() {
            @Override
            public void run() {
                // Marking comes first and deletion last, so deleteDirty runs only after the new
                // list has been written.
                friendshipRepository.makeOtherDirty();
                friendshipRepository.saveAll(collection);
                friendshipRepository.deleteDirty();
            }
        });
        broadcaster.friendshipsTableModified();
    }

}
