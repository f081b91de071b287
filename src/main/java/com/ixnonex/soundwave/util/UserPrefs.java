/*
 * Stores the auth token, user id, login time and last sync time in one private preferences file,
 * each value under its own key. Every write goes through apply, so it is saved to disk
 * asynchronously, while a read right afterward already sees the new value in memory.
 */
package com.ixnonex.soundwave.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.inject.Inject;

public class UserPrefs {
	private static final String FILE_NAME = "me.soundwave.soundwave.prefs";
    private static final String SYNC_TIME = "syncTime";

	@Inject private Context context;

	public void clear(){
        getSharedPrefs().edit().clear().apply();
    }

	public String getAuthToken() {
		return getSharedPrefs().getString("authToken", null);
	}

	public void saveAuthToken(String authToken) {
		getSharedPrefsEditor().putString("authToken", authToken).apply();
	}

	public long getLoginTime() {
		// With no saved login time this returns the current time, so a missing value reads as a
		// login just now.
		return getSharedPrefs().getLong("logInTime",
				System.currentTimeMillis());
	}

	public void saveLoginTime(long loginTime) {
		getSharedPrefsEditor().putLong("logInTime", loginTime).apply();
	}

	public String getUserId() {
		return getSharedPrefs().getString("userId", null);
	}

	public void saveUserId(String userId) {
		getSharedPrefsEditor().putString("userId", userId).apply();
	}

    public long getLastSyncTime() {
        return getSharedPrefs().getLong(SYNC_TIME, 0);
    }

    public void saveLastSyncTime(long timeMillis) {
        getSharedPrefsEditor().putLong(SYNC_TIME, timeMillis).apply();
    }

    private SharedPreferences getSharedPrefs() {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	private SharedPreferences.Editor getSharedPrefsEditor() {
		return getSharedPrefs().edit();
	}
}
