package com.ixnonex.soundwave.api.model.oauth;

/**
 * An OAuth 1.0a token and its secret, as the server sends and receives them.
 */
public class OAuthToken {
    public String token;
    public String tokenSecret;
}
