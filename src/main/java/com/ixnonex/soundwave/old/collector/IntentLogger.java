/*
 * Static helper that takes a header and an intent, and is never instantiated.
 */
package com.ixnonex.soundwave.old.collector;

import android.content.Intent;

public class IntentLogger {
    private IntentLogger() {
    }

    public static void logIntent(String header, Intent intent) {
    }
}
