/*
 * Links a Twitter account in two steps. link fetches a request token in the background and, once
 * it arrives, opens the authorization activity at the token's URL. The hosting screen must then
 * pass its activity result to onActivityResult, which combines the stored token with the returned
 * verifier and asks UserManager to finish linking. Failures and cancellations are reported as
 * Broadcaster events rather than return values. link must run before a result arrives, because the
 * fragment and request token it stores are read later.
 */
package com.ixnonex.soundwave.external.twitter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.google.inject.Inject;
import com.ixnonex.soundwave.api.model.oauth.RequestToken;
import com.ixnonex.soundwave.api.model.oauth.VerifiedToken;
import com.ixnonex.soundwave.eventbus.Broadcaster;
import com.ixnonex.soundwave.logic.Callback;
import com.ixnonex.soundwave.logic.UserManager;
import com.ixnonex.soundwave.ui.PageChanger;
import com.ixnonex.soundwave.util.Validations;

public class TwitterAuthenticatorImpl implements TwitterAuthenticator {

    @Inject
    Broadcaster broadcaster;
    @Inject
    PageChanger pageChanger;
    @Inject
    private UserManager userManager;

    Fragment fragment;
    RequestToken requestToken;

    /**
     * Kept as a field so every link call reuses one callback; it writes requestToken, which
     * onActivityResult later reads.
     */
    private Callback<RequestToken> tokenCallback = new Callback<RequestToken>() {
        public void onSuccess(RequestToken token) {
            TwitterAuthenticatorImpl.this.requestToken = token;
            TwitterAuthenticatorImpl.this.pageChanger.goToTwitterAuthActivity(TwitterAuthenticatorImpl.this.fragment, TwitterAuthenticatorImpl.this.requestToken.authenticationURL);
        }

        public void onError(Callback.Error error) {
            TwitterAuthenticatorImpl.this.broadcaster.twitterLinkError(-1);
        }
    };

    public void link(Fragment fragment) {
        this.fragment = fragment;
        this.userManager.getTwitterRequestTokenInBackground(this.tokenCallback);
    }

    public void unlink() {
        this.userManager.unlinkTwitterInBackground();
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 250 is claimed; any other code returns false so the caller can offer
        // the result elsewhere.
        boolean wasResultHandled = true;

        switch (requestCode) {
            case 250: // request code of the Twitter authorization activity
                switch (resultCode) {
                    case -1: // Activity.RESULT_OK
                        VerifiedToken token = VerifiedToken.from(this.requestToken);
                        token.verifier = data.getStringExtra("twitterVerifier");

                        // A token that fails validation is reported as a cancellation, not an
                        // error.
                        if (Validations.isValid(token)) {
                            this.userManager.linkTwitterInBackground(token);
                        } else {
                            this.broadcaster.twitterLinkCancelled();
                        }

                        break;
                    case Activity.RESULT_CANCELED:
                        this.broadcaster.twitterLinkCancelled();

                        break;
                    default:
                        this.broadcaster.twitterLinkError(-1);

                        break;
                }
                break;
            default:
                wasResultHandled = false;
        }

        return wasResultHandled;
    }

}
