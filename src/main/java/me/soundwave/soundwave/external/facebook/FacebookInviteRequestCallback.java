/*
 * Receives the result of a Facebook invite, with the request id passed in both outcomes.
 */
package me.soundwave.soundwave.external.facebook;

public interface FacebookInviteRequestCallback {
    public void onFacebookInviteRequestSuccess(String requestId);

    public void onFacebookInviteRequestCancelled(String requestId);
}
