/*
 * Stores a global mute flag and per-group overrides as booleans in one private SharedPreferences
 * file, keyed by group type. A group with no entry of its own inherits the global flag.
 */
package me.soundwave.soundwave.util;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.inject.Inject;
import com.google.inject.Singleton;

@Singleton
public class GroupMuteManager {
    private static final String PREFERENCES_NAME = "mixpanel";

    private SharedPreferences preferences;

    @Inject
    public GroupMuteManager(Application application) {
        preferences = application.getSharedPreferences(PREFERENCES_NAME, 0);
    }

    public boolean isMuteAll() {
        return preferences.getBoolean("muteAll", false);
    }

    /**
     * clear() drops every per-group override before writing the global flag. After this, each
     * group reports the new global value until it is set again. commit() writes synchronously.
     */
    public void setMuteAll(boolean isMuted) {
        preferences.edit()
            .clear()
            .putBoolean("muteAll", isMuted)
            .commit();
    }

    /**
     * Example: after setMuteAll(true) nothing but "muteAll" is stored, so isMuted("x") returns
     * true. A later setMute("x", false) makes it false while other groups stay true.
     */
    public boolean isMuted(String groupType) {
        if (!preferences.contains(groupType)) {
            return isMuteAll();
        }

        return preferences.getBoolean(groupType, false);
    }

    public void setMute(String groupType, boolean isMuted) {
        preferences.edit().putBoolean(groupType, isMuted).commit();
    }
}
