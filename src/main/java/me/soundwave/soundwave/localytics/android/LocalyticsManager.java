package me.soundwave.soundwave.localytics.android;

import android.content.Context;

import com.ixnonex.soundwave.old.log.Lg;

import java.util.Map;

/**
 * Tags analytics events with their attributes. Events are written to the log.
 */
public class LocalyticsManager {

    private static LocalyticsManager instance;

    public static synchronized LocalyticsManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocalyticsManager();
        }
        return instance;
    }

    public void tagEvent(String event, Map<String, String> attributes) {
        Lg.i(this, "event " + event + " " + attributes);
    }
}
