/*
 * Singleton that holds the play-collection settings and the id of the last submitted song. It
 * caches them in fields and mirrors them to the private "plays" shared-preferences file. The
 * constructor loads every value once, and each setter updates its field and then commits the new
 * value. Reads therefore come from memory but persist across restarts. PlayCollector writes the id
 * and reads the location and toast flags; PlayTimer reads the id to avoid pushing the same song
 * twice.
 */
package me.soundwave.soundwave.collector;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.inject.Inject;
import com.google.inject.Singleton;

@Singleton
public class PlayManager {

	/* Member Vars */
	private SharedPreferences preferences;

	private String lastSubmittedSongId;
	private boolean pushingNative, pushingSpotify, pushingRdio, hidingLocation, displayingToast;

	/* Constants */
	private static final String PREFERENCES_NAME = "plays";

	/**
	 * The key text must stay exactly as it is, or the id stored by earlier runs would no longer be
	 * found.
	 */
	private static final String LAST_SUBMITTED_SONG_KEY = "lastSubmiitedSongId";
	private static final String PUSH_NATIVE_KEY = "pushNative";
	private static final String PUSH_SPOTIFY_KEY = "pushSpotify";
	private static final String PUSH_RDIO_KEY = "pushRdio";
	private static final String HIDE_LOCATION_KEY = "hideLocation";
	private static final String DISPLAY_TOAST_KEY = "displayToast";

	@Inject
	public PlayManager(Application application) {
		preferences = application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		loadDetailsFromPrefs();
	}

	/* Getters */
	public String getLastSubmittedSongId() {
		return lastSubmittedSongId;
	}

	public boolean isPushingNative() {
		return pushingNative;
	}

	public boolean isPushingSpotify() {
		return pushingSpotify;
	}

	public boolean isPushingRdio() {
		return pushingRdio;
	}

	public boolean isHidingLocation() {
		return hidingLocation;
	}

	public boolean isDisplayingToast() {
		return displayingToast;
	}

	/* Setters */
	public void setLastSubmittedSongId(String lastSubmittedSongId) {
		this.lastSubmittedSongId = lastSubmittedSongId;

		// commit writes to disk synchronously on the caller's thread before returning.
		preferences.edit().putString(LAST_SUBMITTED_SONG_KEY, lastSubmittedSongId).commit();
	}

	public void clearLastSubmittedSongId() {
		lastSubmittedSongId = null;
		preferences.edit().remove(LAST_SUBMITTED_SONG_KEY).commit();
	}

	public void setPushingNative(boolean pushingNative) {
		this.pushingNative = pushingNative;
		preferences.edit().putBoolean(PUSH_NATIVE_KEY, pushingNative).commit();
	}

	public void setPushingSpotify(boolean pushingSpotify) {
		this.pushingSpotify = pushingSpotify;
		preferences.edit().putBoolean(PUSH_SPOTIFY_KEY, pushingSpotify).commit();
	}

	public void setPushingRdio(boolean pushingRdio) {
		this.pushingRdio = pushingRdio;
		preferences.edit().putBoolean(PUSH_RDIO_KEY, pushingRdio).commit();
	}

	public void setHidingLocation(boolean hidingLocation) {
		this.hidingLocation = hidingLocation;
		preferences.edit().putBoolean(HIDE_LOCATION_KEY, hidingLocation).commit();
	}

	public void setDisplayingToast(boolean displayingToast) {
		this.displayingToast = displayingToast;
		preferences.edit().putBoolean(DISPLAY_TOAST_KEY, displayingToast).commit();
	}

	/* Load data from the prefs file **/
	private void loadDetailsFromPrefs() {
		// getString throws ClassCastException if the key holds a value that is not a string; the
		// stored value is then removed and the field stays null.
		try {
			lastSubmittedSongId = preferences.getString(LAST_SUBMITTED_SONG_KEY, null);
		} catch (Exception e) {
			clearLastSubmittedSongId();
		}
		// Defaults when a key is absent: all three push flags on, location shown and toasts off.
		pushingNative = preferences.getBoolean(PUSH_NATIVE_KEY, true);
		pushingSpotify = preferences.getBoolean(PUSH_SPOTIFY_KEY, true);
		pushingRdio = preferences.getBoolean(PUSH_RDIO_KEY, true);
		hidingLocation = preferences.getBoolean(HIDE_LOCATION_KEY, false);
		displayingToast = preferences.getBoolean(DISPLAY_TOAST_KEY, false);
	}
}
