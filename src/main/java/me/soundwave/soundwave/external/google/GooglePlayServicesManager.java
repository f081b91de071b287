/*
 * Shows the Play Services error dialog when Play Services is missing or unusable on the device.
 */
package me.soundwave.soundwave.external.google;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class GooglePlayServicesManager {

    /**
     * Request code under which the error dialog's result returns to the activity.
     */
    private static final int ERROR_DIALOG_REQ_CODE = 69;

    public static void checkGooglePlayServicesAvailability(Activity activity) {
        int statusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);

        if (statusCode != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.getErrorDialog(statusCode, activity, ERROR_DIALOG_REQ_CODE).show();
        }
    }
}
