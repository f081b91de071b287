/*
 * Carries a single Facebook access token; createForToken builds one with the token already set.
 */
package me.soundwave.soundwave.model.transport;

/**
 * Facebook access token used to link an account.
 */
public class FacebookLinkTransport {

    /**
     * Stays null until it is set, either directly or through createForToken.
     */
    private String accessToken;

    public static FacebookLinkTransport createForToken(String token) {
        FacebookLinkTransport transport = new FacebookLinkTransport();
        transport.setAccessToken(token);
        return transport;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

}
