package me.soundwave.soundwave.model.oauth;

/**
 * A OAuth token to be used during the OAuth dance.
 */
public class VerifiedToken extends OAuthToken {

    /** Verification code received from token callback */
    private String verifier;

    /**
     * Adds only the verifier to the fields inherited from OAuthToken.
     */
    public String getVerifier() {
        return verifier;
    }

    public void setVerifier(String verifier) {
        this.verifier = verifier;
    }
}
