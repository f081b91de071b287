/*
 * Stand-in for the old GCM helper library (gcm.jar, com.google.android.gcm), which no registry
 * serves. GCMBaseIntentService: an IntentService that turns the GCM broadcasts it is handed into
 * callbacks: com.google.android.c2dm.intent.RECEIVE (a push message; notices that carry a
 * message_type extra are skipped) -> onMessage, and com.google.android.c2dm.intent.REGISTRATION
 * -> onRegistered, onUnregistered or onError from its registration_id, unregistered or error
 * extra.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService-" + String.join(",", senderIds));
    }

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    @Override
    protected final void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        if (ACTION_RECEIVE.equals(action)) {
            if (intent.getStringExtra("message_type") == null) {
                onMessage(this, intent);
            }
        } else if (ACTION_REGISTRATION.equals(action)) {
            if (intent.hasExtra("error")) {
                onError(this, intent.getStringExtra("error"));
            } else if (intent.hasExtra("unregistered")) {
                onUnregistered(this, intent.getStringExtra("unregistered"));
            } else if (intent.hasExtra("registration_id")) {
                onRegistered(this, intent.getStringExtra("registration_id"));
            }
        }
    }
}
