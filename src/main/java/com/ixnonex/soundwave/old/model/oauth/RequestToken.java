/*
 * Holds the two URLs that come with an OAuth request token, added to whatever the OAuthToken base
 * carries; both are plain fields that are set and read without any checks.
 */
package com.ixnonex.soundwave.old.model.oauth;

public class RequestToken extends OAuthToken {

    private String authenticationURL;

    private String authorizationURL;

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
