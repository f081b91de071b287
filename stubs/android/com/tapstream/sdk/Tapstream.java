/*
 * Stand-in for the Tapstream Android SDK (install attribution), which no registry serves. There is
 * no attribution service here, so no conversion data exists for this install.
 * Tapstream: the SDK entry point. create() makes the single instance, getInstance() returns it
 * (null before create), and getConversionData(listener) hands the listener null at once.
 */
package com.tapstream.sdk;

import android.app.Application;

public final class Tapstream {

    private static Tapstream instance;

    private Tapstream() {
    }

    public static synchronized void create(Application application, String accountName, String developerSecret, Config config) {
        if (instance == null) {
            instance = new Tapstream();
        }
    }

    public static synchronized Tapstream getInstance() {
        return instance;
    }

    public void getConversionData(ConversionListener listener) {
        listener.conversionData(null);
    }
}
