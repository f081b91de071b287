/*
 * Static, non-instantiable hook that receives a label and an intent for logging.
 */
package me.soundwave.soundwave.collector;

import android.content.Intent;

public class IntentLogger {

    private IntentLogger() {
    }

    public static void logIntent(String title, Intent i) {
    }
}
