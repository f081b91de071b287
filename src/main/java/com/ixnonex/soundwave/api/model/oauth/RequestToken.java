/*
 * OAuth token extended with public authentication and authorization URL fields, both unset until
 * assigned.
 */
package com.ixnonex.soundwave.api.model.oauth;

public class RequestToken extends OAuthToken {

    public String authenticationURL;
    public String authorizationURL;
}
