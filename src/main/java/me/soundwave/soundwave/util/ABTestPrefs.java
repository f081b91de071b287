/*
 * Stores per-user flags showing that a view or conversion event was recorded, using one private
 * preferences file per user id. The record methods write true through apply, and the exists
 * methods check only whether the key is present. Every method goes through getSharedPrefs, which
 * throws IllegalArgumentException for a null or empty id.
 */
package me.soundwave.soundwave.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.inject.Inject;

/**
 * Class used to distinguish (by storing them in SharedPreferences) which users we've already recorded
 * 'view' and 'conversion' events for.
 */
public final class ABTestPrefs {

	@Inject private Context context;
	
	private static final String FILENAME_PREFIX = "me.soundwave.soundwave.";
	
	private static final String EVENT_VIEW = "event_view";
	private static final String EVENT_CONVERSION = "event_conversion";
		
	private SharedPreferences getSharedPrefs(String userId) {
		if(TextUtils.isEmpty(userId)) {
			throw new IllegalArgumentException("getSharedPrefs() can't receive null userId!");
		}
		// Each user gets a separate file, so user id 42 uses me.soundwave.soundwave.42.
		return context.getSharedPreferences(FILENAME_PREFIX + userId, Context.MODE_PRIVATE);
	}

	private SharedPreferences.Editor getSharedPrefsEditor(String userId) {
		return getSharedPrefs(userId).edit();
	}

	public void recordUserView(String userId) {
		// apply writes to disk asynchronously but updates the in-memory prefs at once, so an
		// immediate existsViewEventForUser already returns true.
		getSharedPrefsEditor(userId).putBoolean(EVENT_VIEW, true).apply();	
	}

	public void recordUserConversion(String userId) {
		getSharedPrefsEditor(userId).putBoolean(EVENT_CONVERSION, true).apply();
	}

	public boolean existsViewEventForUser(String userId) {
		// Only presence is checked, so a stored false would also count as recorded.
		return getSharedPrefs(userId).contains(EVENT_VIEW);
	}

	public boolean existsConversionEventForUser(String userId) {
		return getSharedPrefs(userId).contains(EVENT_CONVERSION);
	}
}
