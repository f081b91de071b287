/*
 * Carries one link or unlink operation from code retrieval to the server reply. It takes a token
 * or authorization code from either code source, sends it through
 * GoogleAccountLink.sendLinkRequest, and is itself the Retrofit callback for that request. The
 * link flag chooses which pair of callback methods runs and which state is stored.
 */
package me.soundwave.soundwave.external.google;

import android.support.v4.app.Fragment;

import com.google.android.gms.auth.UserRecoverableAuthException;

import com.ixnonex.soundwave.external.google.GoogleAuthenticator;
import com.ixnonex.soundwave.old.api.exception.SoundwaveAPIException;

import retrofit.ResponseCallback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import com.ixnonex.soundwave.old.external.google.GoogleAccountLinkCallback;

/**
 * Both callback interfaces are implemented, so either GooglePlusRequest or GoogleAuthenticator can
 * drive the same handler.
 */
public class GoogleAccountLinkHandler extends ResponseCallback implements GooglePlusRequestCallback,
        GoogleAuthenticator.Callback {

    private GoogleAccountLinkCallback callback;
    private GoogleAccountLink googleAccountLink;
    private Fragment hostFragment;
    /**
     * true for a link operation, false for an unlink; fixed at construction.
     */
    private boolean link;

    public GoogleAccountLinkHandler(Fragment hostFragment, GoogleAccountLink googleAccountLink, GoogleAccountLinkCallback callback, boolean link) {
        this.hostFragment = hostFragment;
        this.googleAccountLink = googleAccountLink;
        this.callback = callback;
        this.link = link;
    }

    /**
     * Stores link as the new state. For example, a successful unlink stores false and calls
     * onGoogleAccountUnlinked.
     */
    @Override
    public void success(Response response) {
        if (googleAccountLink != null) {
            googleAccountLink.updateAccountLink(link);
        }

        if (callback != null) {
           if (link) {
               callback.onGoogleAccountLinked();
           }
           else {
               callback.onGoogleAccountUnlinked();
           }
        }
    }

    /**
     * Stores the opposite of the attempted state: a failed link stores false, and a failed unlink
     * stores true. The HTTP status resolved from the error goes to the callback.
     */
    @Override
    public void failure(RetrofitError error) {
        if (googleAccountLink != null) {
            googleAccountLink.updateAccountLink(!link);
        }

        int status = SoundwaveAPIException.resolveStatus(error);
        if (callback != null) {
            if (link) {
                callback.onGoogleAccountLinkFailed(status);
            }
            else {
                callback.onGoogleAccountUnlinkFailed(status);
            }
        }
    }

    /**
     * Passing this as the Retrofit callback sends the server reply back to success or failure with
     * the same link flag.
     */
    @Override
    public void onGoogleTokenReceived(String token) {
        if (googleAccountLink != null) {
            googleAccountLink.sendLinkRequest(token, this);
        }
     }

    /**
     * The authorization code takes the same path as a token.
     */
    @Override
    public void onGoogleRequestSuccess(String authorizationCode) {
        onGoogleTokenReceived(authorizationCode);
    }

    /**
     * A failed or cancelled code request is not passed on to the callback.
     */
    @Override
    public void onGoogleRequestError() {
    }

    @Override
    public void onGoogleRequestCancelled() {
    }

    /**
     * Does nothing when hostFragment is null, as for handlers made by unlink. The result of the
     * recovery intent arrives in the fragment's onActivityResult under GOOGLE_AUTH_CODE.
     */
    @Override
    public void onUserRecoverableAuthException(UserRecoverableAuthException e) {
        if (hostFragment != null) {
            hostFragment.startActivityForResult(e.getIntent(),
                    GoogleAccountLink.GOOGLE_AUTH_CODE);
        }
    }

}
