/*
 * Links the session user's Twitter account. It sends a verified OAuth token to the API, then marks
 * the user as Twitter-connected and saves them.
 */
package com.ixnonex.soundwave.core.action;

import com.google.inject.Inject;
import com.ixnonex.soundwave.api.ApiClient;
import com.ixnonex.soundwave.api.model.oauth.VerifiedToken;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.data.repository.UserRepository;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.util.Validations;

public class LinkTwitterAction {

    @Inject
    private ApiClient apiClient;

    @Inject
    private UserRepository userRepository;

    @Inject
    private UserSession userSession;


    public void run(final VerifiedToken verifiedToken) {
        // VerifiedToken counts as valid only with a non-blank verifier. A token built by from()
        // without a verifier fails here, before any API call.
        Validations.throwIfNotValid(verifiedToken);

        final User user = userSession.getUser();

        // send request to API
        apiClient.linkTwitter(user.getId(), verifiedToken);

        // set twitterConnected to true and store data
        user.setTwitterConnected(true);
        userRepository.save(user);

    }
}
