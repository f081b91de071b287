/*
 * Asks ApiClient for a Twitter OAuth request token on behalf of the current session user. It
 * always passes the fixed CALLBACK_URL, and the RequestToken comes back unchanged.
 */
package com.ixnonex.soundwave.core.action;

import com.google.inject.Inject;
import com.ixnonex.soundwave.api.ApiClient;
import com.ixnonex.soundwave.api.model.oauth.RequestToken;
import com.ixnonex.soundwave.login.UserSession;

public class GetTwitterRequestTokenAction {

    public static final String CALLBACK_URL = "soundwave://twitter-callback";

    @Inject
    private ApiClient apiClient;

    @Inject
    private UserSession userSession;

    public RequestToken run() {
        return apiClient.getTwitterRequestToken(userSession.getUserId(), CALLBACK_URL);
    }
}
