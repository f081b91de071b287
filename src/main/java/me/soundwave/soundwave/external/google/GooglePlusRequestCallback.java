/*
 * Receives the result of GooglePlusRequest: the token, or an auth error the user can resolve.
 */
package me.soundwave.soundwave.external.google;

import com.google.android.gms.auth.UserRecoverableAuthException;

public interface GooglePlusRequestCallback {

    void onGoogleTokenReceived(String token);

    void onUserRecoverableAuthException(UserRecoverableAuthException exception);

}
