/*
 * Creates a direct group between the session user and the friend in a Friendship. It asks the API
 * to create the group and maps the reply into a Group. It then saves the group, links it to the
 * friendship and saves that, refreshes group subscriptions, and broadcasts changes to both tables.
 * The new group is returned.
 */
package com.ixnonex.soundwave.core.action;

import com.google.inject.Inject;
import com.ixnonex.soundwave.api.ApiClient;
import com.ixnonex.soundwave.core.model.Friendship;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.data.repository.FriendshipRepository;
import com.ixnonex.soundwave.data.repository.GroupRepository;
import com.ixnonex.soundwave.eventbus.Broadcaster;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.mapper.ModelMapper;

public class CreateDirectGroupAction {

    @Inject
    private ApiClient apiClient;

    @Inject
    private FriendshipRepository friendshipRepository;

    @Inject
    private GroupRepository groupRepository;

    @Inject
    private UserSession userSession;

    @Inject
    private SubscribeToGroupsAction subscribeToGroupsAction;

    @Inject
    private Broadcaster broadcaster;


    public Group run(final Friendship friendship) {
        // friendship and its user must be non-null; nothing here checks them.
        final String userId = userSession.getUserId();
        final User user = friendship.getUser();

        // create the group
        final Group group = ModelMapper.aGroup().from(apiClient.createDirectGroup(userId, user.getId()));

        // store group
        groupRepository.save(group);

        // link friendship to group
        friendship.setGroup(group);
        // This save comes after groupRepository.save, so the friendship is linked to a group that
        // has already been written.
        friendshipRepository.save(friendship);

        // subscribe to group updates
        subscribeToGroupsAction.run();

        // Both broadcasts fire only after every write and the subscription refresh have finished.
        // If any earlier step throws, no listener is told.
        broadcaster.friendshipsTableModified();
        broadcaster.groupsTableModified();

        return group;
    }
}
