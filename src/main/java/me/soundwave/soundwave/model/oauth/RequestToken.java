package me.soundwave.soundwave.model.oauth;

/**
 * A OAuth token to be used during the OAuth dance.
 */
public class RequestToken extends OAuthToken {

    /** url for authentication */
    private String authenticationURL;
    /** url for authorization */
    private String authorizationURL;

    /**
     * Adds the two URLs used in the OAuth steps to the fields inherited from OAuthToken.
     */
    public String getAuthenticationURL() {
        return authenticationURL;
    }

    public String getAuthorizationURL() {
        return authorizationURL;
    }

    public void setAuthenticationURL(String authenticationURL) {
        this.authenticationURL = authenticationURL;
    }

    public void setAuthorizationURL(String authorizationURL) {
        this.authorizationURL = authorizationURL;
    }
}
