/*
 * Checks whether Google Play services are usable on this device and, if they are not, shows the
 * library's error dialog for the returned result code.
 */
package com.ixnonex.soundwave.old.external.google;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class GooglePlayServicesManager {
	/**
	 * The error dialog uses this request code if it starts an activity for a result.
	 */
	private static final int ERROR_DIALOG_REQ_CODE = 69;

	public static void checkGooglePlayServicesAvailability(Activity activity) {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
		
		if (resultCode != ConnectionResult.SUCCESS) {
			GooglePlayServicesUtil.getErrorDialog(resultCode, activity, ERROR_DIALOG_REQ_CODE).show();
		}
	}
}
