/*
 * Receives the outcome of a link or unlink. The failure methods get the resolved server status, or
 * -1 when the Facebook token step failed.
 */
package me.soundwave.soundwave.external.facebook;

public interface FacebookAccountLinkCallback {
    public void onFacebookAccountLinked();

    public void onFacebookAccountUnlinked();

    public void onFacebookAccountLinkFailed(int status);

    public void onFacebookAccountUnlinkFailed(int status);


}
