package com.ixnonex.soundwave.core.action;

import android.content.Context;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.inject.Inject;
import com.ixnonex.soundwave.api.ApiClient;
import com.ixnonex.soundwave.api.model.GcmUpdateTokenRequest;

import java.io.IOException;

/**
 * Obtains a GCM token and sends it to the server. register blocks on the network, so this runs on
 * the worker thread.
 */
public class RegisterGcmAction {

    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    @Inject
    private ApiClient apiClient;

    @Inject
    private Context context;

    /**
     * Returns the token only after the server accepted it; any failure throws to the caller.
     */
    public String run() throws IOException {
        String token = GoogleCloudMessaging.getInstance(context).register(SENDER_ID);

        apiClient.updateDeviceToken(new GcmUpdateTokenRequest(token));

        return token;
    }
}
