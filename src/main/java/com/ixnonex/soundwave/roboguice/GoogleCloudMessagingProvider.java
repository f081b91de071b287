/*
 * Supplies the GoogleCloudMessaging instance for the injected Context; RoboBinder binds it without
 * a scope, so get() runs on each injection.
 */
package com.ixnonex.soundwave.roboguice;

import android.content.Context;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.inject.Inject;
import com.google.inject.Provider;

public class GoogleCloudMessagingProvider implements Provider<GoogleCloudMessaging> {

    @Inject
    private Context context;

    @Override
    public GoogleCloudMessaging get() {
        return GoogleCloudMessaging.getInstance(context);
    }
}
