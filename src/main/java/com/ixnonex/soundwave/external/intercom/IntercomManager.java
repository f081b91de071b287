package com.ixnonex.soundwave.external.intercom;

import android.app.Application;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.util.ThreadUtil;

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

    /**
     * The SDK follows the activities from the thread that starts it, so it is started (and the calls below run) on
     * the UI thread, where the activities' events come: none comes while it is being made.
     */
    public void initialize() {
        ThreadUtil.runOnUiThread(new Runnable() {
            public void run() {
                Intercom.initialize(application);
                Intercom.setApiKey(API_KEY, APP_ID);
            }
        });
    }

    public void registerUser(final User user) {
        ThreadUtil.runOnUiThread(new Runnable() {
            public void run() {
                Intercom.beginSessionWithEmail(user.getEmail(), null);
            }
        });
    }

    /**
     * Tapping an Intercom push opens this application's launcher activity.
     */
    public void setupGCM(final String token) {
        ThreadUtil.runOnUiThread(new Runnable() {
            public void run() {
                Intercom.enablePush(token, application.getPackageName());
            }
        });
    }
}
