package com.ixnonex.soundwave.core.action;

import com.google.inject.Inject;
import com.ixnonex.soundwave.api.ApiClient;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.data.repository.FriendshipRepository;
import com.ixnonex.soundwave.eventbus.Broadcaster;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.util.Validations;

import roboguice.util.Ln;

public class DeleteFriendshipAction {

    @Inject
    private ApiClient apiClient;

    @Inject
    private FriendshipRepository friendshipRepository;

    @Inject
    private UserSession userSession;

    @Inject
    private Broadcaster broadcaster;


    /**
     * Unfollows user: clears their friend flag, deletes the friendship row keyed by the user's id,
     * then tells the API.
     */
    public void run(final User user) {

        // Skips invalid users, users not marked as friends, and the session user itself.
        if (Validations.isNotValid(user) || user.isFriend() == false || user.equals(userSession.getUser())) {
            // something is not right, do nothing
            Ln.w("Error deleting friendship for user=%s / isFriend=%s", user, user.isFriend());
            return;
        }

        // set user as no longer a friend
        user.setFriend(false);

        // delete friendship
        friendshipRepository.deleteById(user.getId());

        // send unfollow to API
        apiClient.unfollowUser(user.getId());

        broadcaster.friendshipsTableModified();
    }
}
