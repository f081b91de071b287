/*
 * Fetches the current user's groups from the API as a map keyed by id and copies the unread count
 * and local last-message time from stored copies of those groups. It then, in one transaction,
 * marks the user's own stored groups dirty, saves the fetched groups and deletes the dirty rows,
 * and broadcasts that the groups table changed.
 */
package com.ixnonex.soundwave.core.action;

import com.google.inject.Inject;
import com.ixnonex.soundwave.api.ApiClient;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.data.collection.Collection;
import com.ixnonex.soundwave.data.collection.IteratorBasedCollection;
import com.ixnonex.soundwave.data.repository.GroupRepository;
import com.ixnonex.soundwave.eventbus.Broadcaster;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.mapper.GroupMapper;

import java.util.Map;

public class SyncOwnGroupsAction {

    @Inject
    protected ApiClient apiClient;
    @Inject
    protected GroupRepository groupRepository;
    @Inject
    protected UserSession userSession;
    @Inject
    protected Broadcaster broadcaster;
    @Inject
    protected GroupMapper groupMapper;

    public void run() {
        Map<String, Group> map = groupMapper.mapFromOwn(apiClient.getUserGroups(userSession.getUserId()));
        // Unlike the other-groups sync, membership is not copied here, so the value set by
        // mapFromOwn is the one saved.
        for (Group group : groupRepository.getWithIdInList(map.keySet())) {
            Group newGroup = map.get(group.getId());
            newGroup.setUnreadMessageCount(group.getUnreadMessageCount());
            newGroup.setLastMessageTimeFromLocal(group.getLastMessageTimeFromLocal());
        }
        final Collection<Group> collection = new IteratorBasedCollection<>(map.values().iterator());
        groupRepository.runInTransaction(new Runnable() {
            @Override
            public void run() {
                groupRepository.makeMineDirty();
                groupRepository.saveAll(collection);
                groupRepository.deleteDirty();
            }
        });
        broadcaster.groupsTableModified();
    }

}
