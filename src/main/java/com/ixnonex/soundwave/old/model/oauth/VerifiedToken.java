/*
 * Adds a verifier string to the OAuthToken base, set and read without any checks.
 */
package com.ixnonex.soundwave.old.model.oauth;

public class VerifiedToken extends OAuthToken {

    private String verifier;

    public String getVerifier() {
        return verifier;
    }

    public void setVerifier(String verifier) {
        this.verifier = verifier;
    }

}
