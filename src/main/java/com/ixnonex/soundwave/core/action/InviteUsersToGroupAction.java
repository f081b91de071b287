/*
 * Sends a single API request inviting a list of users to a group. The list is wrapped into a
 * UserCollectionRequest.
 */
package com.ixnonex.soundwave.core.action;

import com.google.inject.Inject;
import com.ixnonex.soundwave.api.ApiClient;
import com.ixnonex.soundwave.api.model.UserCollectionRequest;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.util.Validations;

import java.util.List;

public class InviteUsersToGroupAction {

    @Inject
    private ApiClient apiClient;


    public void run(final Group group, final List<User> users) {

        // An invalid group counts as a caller error and throws. This check runs before the list
        // check, so even an empty list with a bad group throws.
        if (Validations.isNotValid(group)) {
            throw new IllegalArgumentException("group is not valid");
        }

        // A null or empty list returns quietly, so no empty invite request ever reaches the API.
        if (users == null || users.isEmpty()) {
            // nothing to send
            return;
        }

        apiClient.inviteUsersToGroup(group.getId(), UserCollectionRequest.from(users));
    }

}
