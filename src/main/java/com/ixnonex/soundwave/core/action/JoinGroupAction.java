/*
 * Joins a group. It sets the member flag and a FRIENDS subscription, saves the group, sends a join
 * for the session user to the API, and broadcasts the groups change. An invalid group returns
 * without doing anything.
 */
package com.ixnonex.soundwave.core.action;

import com.google.inject.Inject;
import com.ixnonex.soundwave.api.ApiClient;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.core.model.Group.SubscriptionType;
import com.ixnonex.soundwave.data.repository.GroupRepository;
import com.ixnonex.soundwave.eventbus.Broadcaster;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.util.Validations;

public class JoinGroupAction {

    @Inject
    private ApiClient apiClient;

    @Inject
    private GroupRepository groupRepository;

    @Inject
    private UserSession userSession;

    @Inject
    private Broadcaster broadcaster;


    public void run(final Group group) {

        if (Validations.isNotValid(group)) {
            return;
        }

        // update the group info
        group.setMember(true);
        // Joining always overwrites any earlier subscription type with FRIENDS.
        group.setSubscriptionType(SubscriptionType.FRIENDS);

        // store updated group
        groupRepository.save(group);

        // send update to API
        apiClient.joinGroup(group.getId(), userSession.getUserId());

        broadcaster.groupsTableModified();
    }

}
