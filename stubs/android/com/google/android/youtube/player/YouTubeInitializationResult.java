/*
 * Stand-in for the YouTube Android Player API, which no registry serves. YouTubeInitializationResult:
 * why a player could not be set up. The stand-in's player always initialises, so no result is ever
 * reported; the type is here because the app's failure callback takes it.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {

    SERVICE_INVALID;

    public boolean isUserRecoverableError() {
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage(name()).create();
    }
}
