/*
 * Keeps two one-way flags, onboarding complete and invite complete, in the private "onboarding"
 * preferences. Each call opens the file afresh, and nothing here ever clears a flag once set.
 */
package me.soundwave.soundwave.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.inject.Inject;

public class OnboardingManager {

    private static final String PREFERENCES_NAME = "onboarding";
    /**
     * These key names are what is stored on disk; renaming one loses flags already saved under the
     * old name.
     */
    private static final String INVITE_COMPLETE = "inviteComplete";
    private static final String ONBOARDING_COMPLETE = "onboardingComplete";

    private Context context;

    @Inject
    public OnboardingManager(Context context) {
        this.context = context;
    }

    /**
     * Returns the onboarding-complete flag; false when it was never set or when there is no
     * context.
     */
    public boolean isRegistered() {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            return preferences.getBoolean(ONBOARDING_COMPLETE, false);
        }
        return false;
    }

    public boolean isInviteComplete() {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            return preferences.getBoolean(INVITE_COMPLETE, false);
        }
        return false;
    }

    public void setRegistered() {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            // commit writes synchronously, so a later isRegistered call sees true.
            preferences.edit().putBoolean(ONBOARDING_COMPLETE, true).commit();
        }
    }

    public void setInviteComplete() {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            preferences.edit().putBoolean(INVITE_COMPLETE, true).commit();
        }
    }

}
