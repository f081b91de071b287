/*
 * Follows a user. It marks the user as a friend, stores a new Friendship for them, sends a follow
 * to the API and broadcasts the friendships change. A user that fails validation, is already a
 * friend, or is the session user only triggers a warning log.
 */
package com.ixnonex.soundwave.core.action;

import com.google.inject.Inject;
import com.ixnonex.soundwave.api.ApiClient;
import com.ixnonex.soundwave.core.model.Friendship;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.data.repository.FriendshipRepository;
import com.ixnonex.soundwave.eventbus.Broadcaster;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.util.Validations;

import roboguice.util.Ln;

public class CreateFriendshipAction {

    @Inject
    private ApiClient apiClient;

    @Inject
    private FriendshipRepository friendshipRepository;

    @Inject
    private UserSession userSession;

    @Inject
    private Broadcaster broadcaster;


    public void run(final User user) {

        // The equals check against the session user stops a user from befriending themselves.
        if (Validations.isNotValid(user) || user.isFriend() == true || user.equals(userSession.getUser())) {
            // something is not right, do nothing
            Ln.w("Error creating friendship for user=%s / isFriend=%s", user, user.isFriend());
            return;
        }

        // set user as friend
        user.setFriend(true);

        // create a friendship for this user
        final Friendship friendship = new Friendship();
        friendship.setUser(user);

        // store friendship
        friendshipRepository.save(friendship);

        // send follow to API
        apiClient.followUser(user.getId());

        broadcaster.friendshipsTableModified();
    }
}
