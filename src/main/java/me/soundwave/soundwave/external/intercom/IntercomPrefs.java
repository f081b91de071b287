/*
 * Records in private shared preferences which user ids already have a session, as one boolean
 * entry keyed by the user id.
 */
package me.soundwave.soundwave.external.intercom;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.inject.Inject;

public final class IntercomPrefs {

    public static final String API_KEY = "YOUR_INTERCOM_API_KEY";
    public static final String APP_ID  = "YOUR_INTERCOM_APP_ID";

    private static final String FILENAME = "intercom_prefs";

    @Inject
    private Context context;

    private SharedPreferences getSharedPrefs() {
        return context.getSharedPreferences(FILENAME, 0);
    }

    public void recordSessionCreated(String userId) {
        if (TextUtils.isEmpty(userId)) {
            throw new IllegalArgumentException("recordSessionCreated() can't receive empty userId");
        }
        getSharedPrefs().edit().putBoolean(userId, true).apply();
    }

    public boolean existsSessionForUser(String userId) {
        // Checks only that the key exists, not its value; an empty id is not rejected here.
        return getSharedPrefs().contains(userId);
    }

    public void cleanUp() {
        // commit writes synchronously, unlike the apply used when recording.
        getSharedPrefs().edit().clear().commit();
    }
}
