/*
 * Logs out. It wipes the user, group, message and friendship repositories inside one transaction
 * opened through userRepository, then notifies the API. A NetworkException from the API is logged
 * and ignored, so local data is cleared even offline.
 */
package com.ixnonex.soundwave.core.action;

import com.google.inject.Inject;
import com.ixnonex.soundwave.api.ApiClient;
import com.ixnonex.soundwave.data.repository.FriendshipRepository;
import com.ixnonex.soundwave.data.repository.GroupRepository;
import com.ixnonex.soundwave.data.repository.MessageRepository;
import com.ixnonex.soundwave.data.repository.UserRepository;
import com.ixnonex.soundwave.old.api.exception.NetworkException;

import roboguice.util.Ln;

public class LogoutAction {

    @Inject
    private ApiClient apiClient;

    @Inject
    UserRepository userRepository;

    @Inject
    GroupRepository groupRepository;

    @Inject
    MessageRepository messageRepository;

    @Inject
    FriendshipRepository friendshipRepository;


    public void run() {

        // userRepository's transaction wraps all four deleteAll calls, even though they belong to
        // different repositories.
        userRepository.runInTransaction(new Runnable() {
            @Override
            public void run() {
                // delete all db content
                userRepository.deleteAll();
                groupRepository.deleteAll();
                messageRepository.deleteAll();
                friendshipRepository.deleteAll();
            }
        });

        // send logout to API
        try {
            // This runs after the wipe, so a network failure still leaves local data deleted.
            // Exceptions other than NetworkException propagate to the caller.
            apiClient.logout();
        } catch (NetworkException e) {
            Ln.w("Network exception while logging out");
        }

    }

}
