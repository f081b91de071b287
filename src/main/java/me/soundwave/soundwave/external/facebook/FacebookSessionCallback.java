/*
 * Receives an error message when a Facebook session request fails.
 */
package me.soundwave.soundwave.external.facebook;

public interface FacebookSessionCallback {
	public void onFacebookSessionError(String message);
}
