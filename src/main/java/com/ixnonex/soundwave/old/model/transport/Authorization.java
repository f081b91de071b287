package com.ixnonex.soundwave.old.model.transport;

/**
 * The authorization part of a login response: the auth token.
 */
public class Authorization {

    private String authToken;

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
}
