/*
 * Fetches the recommended and hot group lists from the API, merges them into one map keyed by
 * group id, and copies local-only fields from groups already stored under those ids. It then
 * replaces the stored non-own groups in a single repository transaction and broadcasts that the
 * groups table changed. The merge must finish before the local lookup, since that lookup uses the
 * merged id set, and the copy must finish before the save so the saved objects carry the copied
 * values.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SyncOtherGroupsAction {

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
        Map<String, Group> groups = new HashMap<>();
        // Recommended groups are merged first, so when an id appears in both lists the recommended
        // object is the one kept.
        mergeGroups(groups, getRecommendedGroups());
        mergeGroups(groups, getHotGroups());

        // Each stored group whose id came back from the server hands its membership flag, unread
        // count and local last-message time to the freshly mapped server copy, so these values go
        // into the save below.
        for (Group group : groupRepository.getWithIdInList(groups.keySet())) {
            Group newGroup = groups.get(group.getId());
            newGroup.setMember(group.isMember());
            newGroup.setUnreadMessageCount(group.getUnreadMessageCount());
            newGroup.setLastMessageTimeFromLocal(group.getLastMessageTimeFromLocal());
        }

        final Collection<Group> collection = new IteratorBasedCollection<>(groups.values().iterator());
        groupRepository.runInTransaction(new Runnable() {
            @Override
            public void run() {
                // Inside the transaction the stored other groups are marked dirty, the merged
                // groups are saved, and deleteDirty runs last, after the save.
                groupRepository.makeOthersDirty();
                groupRepository.saveAll(collection);
                groupRepository.deleteDirty();
            }
        });

        broadcaster.groupsTableModified();
    }

    /**
     * A null list is ignored. For an id already in the map the first object is kept, and its
     * recommended or hot order is taken from the new one only where its own is not positive.
     * Example: recommended gives recommended order 3 and hot order 0; hot gives recommended order
     * 0 and hot order 5; the merged group ends with 3 and 5.
     */
    private void mergeGroups(Map<String, Group> map, List<Group> list) {
        if (list == null) return;
        for (Group group : list) {
            if (map.containsKey(group.getId())) {
                Group group1 = map.get(group.getId());
                group1.setRecommendedOrder(group1.getRecommendedOrder() > 0 ? group1.getRecommendedOrder() : group.getRecommendedOrder());
                group1.setHotOrder(group1.getHotOrder() > 0 ? group1.getHotOrder() : group.getHotOrder());
            } else {
                map.put(group.getId(), group);
            }
        }
    }

    private List<Group> getRecommendedGroups() {
        return groupMapper.listFromRecommended(apiClient.getRecommendedGroups(userSession.getUserId()));
    }

    private List<Group> getHotGroups() {
        return groupMapper.listFromHot(apiClient.getHotGroups());
    }

}
