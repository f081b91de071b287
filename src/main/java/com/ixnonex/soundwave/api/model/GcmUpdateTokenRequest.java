/*
 * Immutable request body carrying one GCM push token for an update call.
 */
package com.ixnonex.soundwave.api.model;

public class GcmUpdateTokenRequest {
    public final String token;

    public GcmUpdateTokenRequest(String token) {
        this.token = token;
    }
}
