package com.ixnonex.soundwave.old.model.transport;

/**
 * Request body holding the device's push token.
 */
public class GCMTokenTransport {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
