/*
 * Declares friendship storage beyond the generic repository: full and id-filtered listings, a
 * cycle that marks rows dirty and then deletes the dirty ones, and copying a group's last-message
 * time and unread count into its friendship.
 */
package com.ixnonex.soundwave.data.repository;

import com.ixnonex.soundwave.core.model.Friendship;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.data.collection.Collection;

import java.util.Set;

public interface FriendshipRepository extends Repository<Friendship> {

    Collection<Friendship> getAll();

    Collection<Friendship> getWithIdInList(Set<String> ids);

    void makeActiveDirty();

    void makeOtherDirty();

    void deleteDirty();

    void updateLastMessageAndUnreadCount(Group group);

}
