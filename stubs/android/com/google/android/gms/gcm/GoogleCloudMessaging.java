/*
 * Stand-in for Play services GCM (com.google.android.gms.gcm), which no registry serves. There is
 * no push device service here: register() hands out a registration token generated on the device
 * (kept until unregister()), and a push message reaches the app as Android delivers one, by a
 * broadcast with action com.google.android.c2dm.intent.RECEIVE to the app's receiver, whose
 * intent getMessageType() reads.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.security.SecureRandom;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";

    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String EXTRA_MESSAGE_TYPE = "message_type";
    private static final String PREFERENCES = "com.google.android.gms.gcm";
    private static final String KEY_TOKEN = "registrationToken";

    private static GoogleCloudMessaging instance;

    private final SharedPreferences preferences;

    private GoogleCloudMessaging(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * @return this device's registration token; the same one until unregister() is called
     */
    public synchronized String register(String... senderIds) throws IOException {
        String token = preferences.getString(KEY_TOKEN, null);
        if (token == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                builder.append(String.format("%02x", b));
            }
            token = builder.toString();
            preferences.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }

    public synchronized void unregister() throws IOException {
        preferences.edit().remove(KEY_TOKEN).commit();
    }

    /**
     * @return the type of a received push: its "message_type" extra, MESSAGE_TYPE_MESSAGE when it
     *         has none, or null when the intent is no push message
     */
    public String getMessageType(Intent intent) {
        if (!ACTION_RECEIVE.equals(intent.getAction())) {
            return null;
        }
        String type = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
