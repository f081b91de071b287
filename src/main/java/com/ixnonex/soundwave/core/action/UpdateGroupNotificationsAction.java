/*
 * Changes a group's notification subscription: the new type is saved on the stored group, then one
 * API call matching the type informs the server.
 */
package com.ixnonex.soundwave.core.action;

import com.google.inject.Inject;
import com.ixnonex.soundwave.api.ApiClient;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.core.model.Group.SubscriptionType;
import com.ixnonex.soundwave.data.repository.GroupRepository;
import com.ixnonex.soundwave.util.StringUtils;
import com.ixnonex.soundwave.util.Validations;

public class UpdateGroupNotificationsAction {

    @Inject
    private ApiClient apiClient;
    @Inject
    private GroupRepository groupRepository;

    /**
     * Returns without effect when the id is blank or the stored group fails validation. The local
     * save happens before the API call, so the stored type changes even if the call throws. A null
     * subscriptionType reaches the switch only after the save, where switching on a null enum
     * throws NullPointerException.
     */
    public void run(String groupId, SubscriptionType subscriptionType) {
        if (StringUtils.isBlank(groupId))
            return;
        Group group = groupRepository.getById(groupId);
        if (Validations.isNotValid(group))
            return;
        group.setSubscriptionType(subscriptionType);
        groupRepository.save(group);
        switch (subscriptionType) {
            case ALL:
                apiClient.groupNotificationsSubscribeAll(groupId);
                break;
            case FRIENDS:
                apiClient.groupNotificationsSubscribeFriends(groupId);
                break;
            case NONE:
                apiClient.groupNotificationsSubscribeNone(groupId);
                break;
        }
    }

}
