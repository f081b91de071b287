/*
 * Unlinks Twitter from the session user on the server, then clears the Twitter flag on that user
 * and saves it locally.
 */
package com.ixnonex.soundwave.core.action;

import com.google.inject.Inject;
import com.ixnonex.soundwave.api.ApiClient;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.data.repository.UserRepository;
import com.ixnonex.soundwave.login.UserSession;

public class UnlinkTwitterAction {

    @Inject
    private ApiClient apiClient;
    @Inject
    private UserRepository userRepository;
    @Inject
    private UserSession userSession;

    public void run() {
        User user = userSession.getUser();
        // The API call comes first, so if it throws, the local flag and stored user are left
        // unchanged.
        apiClient.unlinkTwitter(user.getId());
        user.setTwitterConnected(false);
        userRepository.save(user);
    }

}
