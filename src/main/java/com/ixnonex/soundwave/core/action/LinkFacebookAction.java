/*
 * Links the session user's Facebook account. It sends the access token to the API, then marks the
 * user as Facebook-connected and saves them. The user must already be in the session.
 */
package com.ixnonex.soundwave.core.action;

import com.google.inject.Inject;
import com.ixnonex.soundwave.api.ApiClient;
import com.ixnonex.soundwave.api.model.FacebookLinkRequest;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.data.repository.UserRepository;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.util.Validations;

public class LinkFacebookAction {

    @Inject
    private ApiClient apiClient;

    @Inject
    private UserRepository userRepository;

    @Inject
    private UserSession userSession;


    public void run(final String accessToken) {
        // A blank token throws here, before the session is read or the API is called.
        Validations.throwIfBlank(accessToken);

        final User user = userSession.getUser();

        // send request to API
        apiClient.linkFacebook(user.getId(), new FacebookLinkRequest(accessToken));

        // set facebookConnected to true and store data
        user.setFacebookConnected(true);
        userRepository.save(user);

    }
}
