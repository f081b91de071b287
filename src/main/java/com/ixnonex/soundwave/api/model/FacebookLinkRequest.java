/*
 * Request body carrying a single Facebook access token, set at construction.
 */
package com.ixnonex.soundwave.api.model;

public class FacebookLinkRequest {

    public FacebookLinkRequest(String accessToken) {
        this.accessToken = accessToken;
    }

    public String accessToken;
}
