/*
 * Serialized holder for the auth token carried inside a login response.
 */
package com.ixnonex.soundwave.api.model;

public class AuthorizationResponse {

    public String authToken;

}
