/*
 * Receives the outcome of linking and unlinking a Google account; each failure carries an integer
 * status code.
 */
package com.ixnonex.soundwave.old.external.google;

public interface GoogleAccountLinkCallback {
	void onGoogleAccountLinked();

	void onGoogleAccountLinkFailed(int statusCode);

	void onGoogleAccountUnlinked();

	void onGoogleAccountUnlinkFailed(int statusCode);
}
