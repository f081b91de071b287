/*
 * Stand-in for the Crashlytics 1.x SDK, which no registry serves. It has only the members the app
 * calls. Nothing is sent anywhere: reported exceptions go to the Android log (tag "Crashlytics"),
 * together with the user details that were set last.
 */
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

public final class Crashlytics {

    private static final String TAG = "Crashlytics";

    private static String userIdentifier;
    private static String userName;
    private static String userEmail;

    private Crashlytics() {
    }

    public static void start(Context context) {
        Log.i(TAG, "Crash reporting started for " + context.getPackageName());
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Non-fatal exception (user " + userIdentifier + ", " + userName + ", " + userEmail + ")", throwable);
    }

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static void setUserName(String name) {
        userName = name;
    }

    public static void setUserEmail(String email) {
        userEmail = email;
    }
}
