package com.ixnonex.soundwave.external.intercom;

import android.app.Application;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.ixnonex.soundwave.core.model.User;

import intercom.intercomsdk.Intercom;

/**
 * Starts the Intercom SDK, begins the session of the logged-in user and hands it the push token.
 */
@Singleton
public class IntercomManager {

    /** The app's mobile key: the SDK takes only "android_sdk-" and 40 characters or more. */
    private static final String API_KEY = "android_sdk-YOUR_INTERCOM_API_KEY_0000000000000000000";
    private static final String APP_ID = "YOUR_INTERCOM_APP_ID";

    @Inject
    private Application application;

    public void initialize() {
        Intercom.initialize(application);
        Intercom.setApiKey(API_KEY, APP_ID);
    }

    public void registerUser(User user) {
        Intercom.beginSessionWithEmail(user.getEmail(), null);
    }

    /**
     * Tapping an Intercom push opens this application's launcher activity.
     */
    public void setupGCM(String token) {
        Intercom.enablePush(token, application.getPackageName());
    }
}
