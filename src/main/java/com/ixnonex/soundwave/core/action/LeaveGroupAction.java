package com.ixnonex.soundwave.core.action;

import com.google.inject.Inject;
import com.ixnonex.soundwave.api.ApiClient;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.core.model.Group.SubscriptionType;
import com.ixnonex.soundwave.data.repository.GroupRepository;
import com.ixnonex.soundwave.eventbus.Broadcaster;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.util.Validations;

public class LeaveGroupAction {

    @Inject
    private ApiClient apiClient;

    @Inject
    private GroupRepository groupRepository;

    @Inject
    private UserSession userSession;

    @Inject
    private Broadcaster broadcaster;


    /**
     * An invalid group is ignored silently.
     */
    public void run(final Group group) {

        if (Validations.isNotValid(group)) {
            return;
        }

        // A positive order means the group still shows in the recommended or hot lists. In that
        // case the row is kept with membership cleared; otherwise the group is deleted. The orders
        // are read from the stored row, as the group passed in may come from the server.
        final Group stored = groupRepository.getById(group.getId());
        if (stored != null && (stored.getRecommendedOrder() > 0 || stored.getHotOrder() > 0)) {
            // group exists in lists, set member = false
            stored.setMember(false);
            stored.setSubscriptionType(SubscriptionType.NONE);
            // store updated group
            groupRepository.save(stored);
        } else {
            // group not found in lists, let's delete it
            groupRepository.deleteGroup(group);
        }

        // send update to API
        apiClient.leaveGroup(group.getId(), userSession.getUserId());

        broadcaster.groupsTableModified();
    }

}
