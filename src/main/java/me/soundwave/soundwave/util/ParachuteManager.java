/*
 * Keeps one boolean per name in a private preference store recording whether that parachute is
 * still to be shown. A name counts as due until setParachuteDisplayed marks it, and cleanUp resets
 * every name.
 */
package me.soundwave.soundwave.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.google.inject.Singleton;

@Singleton
public class ParachuteManager {
    private static final String PREFERENCES_NAME = "parachute";
    public static final String GROUPS_LIST = "hangouts_list_parachute";
    public static final String TIMELINE = "timeline_parachute";

    private SharedPreferences preferences;

    @Inject
    public ParachuteManager(Application context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean shouldDisplayParachute(String preferenceName) {
        // A null or empty name is never displayed, and a name never marked defaults to true.
        return TextUtils.isEmpty(preferenceName) ? false : preferences.getBoolean(preferenceName, true);
    }

    public void setParachuteDisplayed(String preferenceName) {
        // commit writes synchronously, so a read right after sees false.
        preferences.edit().putBoolean(preferenceName, false).commit();
    }

    public void cleanUp() {
        preferences.edit().clear().commit();
    }
}
