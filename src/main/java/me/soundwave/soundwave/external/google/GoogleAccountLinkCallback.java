/*
 * Tells the caller whether linking or unlinking a Google account succeeded, with a status code on
 * failure.
 */
package me.soundwave.soundwave.external.google;

public interface GoogleAccountLinkCallback {

    public void onGoogleAccountLinked();

    public void onGoogleAccountLinkFailed(int errorCode);

    public void onGoogleAccountUnlinked();

    public void onGoogleAccountUnlinkFailed(int errorCode);

}
