/*
 * Declares group storage: listings (all, syncable, mine, recommended, hot, by ids) and a cycle
 * that marks own or other groups dirty and then deletes the dirty ones. It also declares per-group
 * updates to last-message time, read state and song count. FriendshipRepositoryImpl calls
 * updateLastMessageAndUnreadCount from inside its own transaction.
 */
package com.ixnonex.soundwave.data.repository;

import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.data.collection.Collection;

import java.util.Set;

public interface GroupRepository extends Repository<Group> {

    Collection<Group> getSyncable();

    Collection<Group> getAll();

    Collection<Group> getMine();

    Collection<Group> getRecommended();

    Collection<Group> getHot();

    Collection<Group> getWithIdInList(Set<String> ids);

    void makeMineDirty();

    void makeOthersDirty();

    void deleteDirty();

    void updateLastMessageAndUnreadCount(Group group);

    void markMessagesAsRead(String groupId);

    void updateLastMessageTimeFromLocal(String groupId, long lastMessageTimeFromLocal);

    void incrementSongCount(Group group);

    void deleteGroup(Group group);

}
