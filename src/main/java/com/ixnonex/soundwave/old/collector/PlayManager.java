/*
 * Holds the user's play-reporting settings and the id of the last submitted song, persisted in a
 * private SharedPreferences file. The constructor loads every value into fields once, and the
 * getters read only those fields. Each setter updates its field and writes the preference with
 * apply, which saves asynchronously. As a singleton, it gives every injected user the same cached
 * values.
 */
package com.ixnonex.soundwave.old.collector;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.inject.Inject;
import com.google.inject.Singleton;

@Singleton
public class PlayManager {

    /**
     * Renaming any key string would hide values already stored under the old key, and reads would
     * fall back to the defaults.
     */
    private static final String PREFERENCES_NAME = "plays";
    private static final String PUSH_NATIVE_KEY = "pushNative";
    private static final String PUSH_SPOTIFY_KEY = "pushSpotify";
    private static final String PUSH_RDIO_KEY = "pushRdio";
    private static final String HIDE_LOCATION_KEY = "hideLocation";
    private static final String DISPLAY_TOAST_KEY = "displayToast";
    private static final String LAST_SUBMITTED_SONG_KEY = "lastSubmiitedSongId";

    private String lastSubmittedSongId;
    private boolean pushingNative;
    private boolean pushingSpotify;
    private boolean pushingRdio;
    private boolean hidingLocation;
    private boolean displayingToast;

    private SharedPreferences preferences;

    /**
     * Preferences are read only here, once for the singleton instance.
     */
    @Inject
    public PlayManager(Application application) {
        preferences = application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        loadDetailsFromPrefs();
    }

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

    public void setLastSubmittedSongId(String lastSubmittedSongId) {
        this.lastSubmittedSongId = lastSubmittedSongId;

        // Passing null to putString removes the key, just as clearLastSubmittedSongId does.
        preferences.edit().putString(LAST_SUBMITTED_SONG_KEY, lastSubmittedSongId).apply();
    }

    public void clearLastSubmittedSongId() {
        lastSubmittedSongId = null;
        preferences.edit().remove(LAST_SUBMITTED_SONG_KEY).apply();
    }

    public void setPushingNative(boolean pushingNative) {
        this.pushingNative = pushingNative;
        preferences.edit().putBoolean(PUSH_NATIVE_KEY, pushingNative).apply();
    }

    public void setPushingSpotify(boolean pushingSpotify) {
        this.pushingSpotify = pushingSpotify;
        preferences.edit().putBoolean(PUSH_SPOTIFY_KEY, pushingSpotify).apply();
    }

    public void setPushingRdio(boolean pushingRdio) {
        this.pushingRdio = pushingRdio;
        preferences.edit().putBoolean(PUSH_RDIO_KEY, pushingRdio).apply();
    }

    public void setHidingLocation(boolean hidingLocation) {
        this.hidingLocation = hidingLocation;
        preferences.edit().putBoolean(HIDE_LOCATION_KEY, hidingLocation).apply();
    }

    public void setDisplayingToast(boolean displayingToast) {
        this.displayingToast = displayingToast;
        preferences.edit().putBoolean(DISPLAY_TOAST_KEY, displayingToast).apply();
    }

    /**
     * Defaults when a key is absent: all three push flags true, hiding location and toasts false,
     * and the last song id null.
     */
    private void loadDetailsFromPrefs() {
        try {
            lastSubmittedSongId = preferences.getString(LAST_SUBMITTED_SONG_KEY, null);
        } catch (Exception e) {
            clearLastSubmittedSongId();
        }

        pushingNative = preferences.getBoolean(PUSH_NATIVE_KEY, true);
        pushingSpotify = preferences.getBoolean(PUSH_SPOTIFY_KEY, true);
        pushingRdio = preferences.getBoolean(PUSH_RDIO_KEY, true);
        hidingLocation = preferences.getBoolean(HIDE_LOCATION_KEY, false);
        displayingToast = preferences.getBoolean(DISPLAY_TOAST_KEY, false);
    }

}
