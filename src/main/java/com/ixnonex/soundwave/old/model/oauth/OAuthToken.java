package com.ixnonex.soundwave.old.model.oauth;

/**
 * OAuth token and its secret, both null until set.
 */
public class OAuthToken {

    private String token;

    private String tokenSecret;

    public String getToken() {
        return token;
    }

    public String getTokenSecret() {
        return tokenSecret;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenSecret(String tokenSecret) {
        this.tokenSecret = tokenSecret;
    }

}
