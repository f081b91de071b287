/*
 * Keeps a "show map" flag and an expiry timestamp in a private SharedPreferences file. Each save
 * sets the expiry to fifteen minutes after the current time.
 */
package me.soundwave.soundwave.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.inject.Inject;

public final class MapPrefs {
    private static final String FILENAME = "me.soundwave.soundwave.maps";
    private static final String KEY_SHOW_MAP = "show_map";
    private static final String KEY_EXPIRES_AT = "expires_at";
    /**
     * 60 × 15 × 1000 = 900,000 ms, which is fifteen minutes.
     */
    private static final long FIFTEEN_MIN = 60 * 15 * 1000;

    @Inject
    private Context context;

    private SharedPreferences getSharedPrefs() {
        return context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
    }

    private Editor getSharedPrefsEditor() {
        return getSharedPrefs().edit();
    }

    /**
     * Defaults to false when never saved. Reading the flag does not look at the expiry, so callers
     * that care compare getExpiresAt() with the current time.
     */
    public boolean getShouldShowMap() {
        final SharedPreferences prefs = getSharedPrefs();
        return prefs.getBoolean(KEY_SHOW_MAP, false);
    }

    /**
     * Epoch milliseconds; 0 when nothing has been saved, so that value is always in the past.
     */
    public long getExpiresAt() {
        return getSharedPrefs().getLong(KEY_EXPIRES_AT, 0);
    }

    /**
     * The flag and its expiry are written in one editor, so they change together. apply() stores
     * them in memory at once and writes to disk asynchronously.
     */
    public void saveShouldShowMap(boolean willShowMap) {
        final Editor editor = getSharedPrefsEditor();
        editor.putLong(KEY_EXPIRES_AT, System.currentTimeMillis() + FIFTEEN_MIN);
        editor.putBoolean(KEY_SHOW_MAP, willShowMap);
        editor.apply();
    }
}
