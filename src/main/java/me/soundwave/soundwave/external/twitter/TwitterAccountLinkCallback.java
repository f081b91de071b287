/*
 * Receives the results of Twitter link and unlink requests; the failure methods get an HTTP
 * status.
 */
package me.soundwave.soundwave.external.twitter;

public interface TwitterAccountLinkCallback {
   public void onTwitterAccountLinked();
   public void onTwitterAccountUnlinked();
   public void onTwitterAccountLinkFailed(int status);
   public void onTwitterAccountUnlinkFailed(int status);
}
