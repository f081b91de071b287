package com.ixnonex.soundwave.external.facebook;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import roboguice.util.Ln;

/**
 * Passes Facebook login results on as FacebookLink events. A link hands the token to the server
 * first; UserManager then posts the link result.
 */
class FacebookAuthenticatorImplLoginCallback implements FacebookCallback<LoginResult> {

    final FacebookAuthenticatorImpl authenticator;

    FacebookAuthenticatorImplLoginCallback(FacebookAuthenticatorImpl authenticator) {
        this.authenticator = authenticator;
    }

    @Override
    public void onCancel() {
        authenticator.broadcaster.facebookLinkCancelled();
    }

    @Override
    public void onError(FacebookException error) {
        Ln.e(error, "Facebook login error");

        authenticator.broadcaster.facebookLinkError(-1);
    }

    @Override
    public void onSuccess(LoginResult result) {
        Ln.d("Facebook login successfull");

        if (authenticator.linking) {
            authenticator.userManager.linkFacebookInBackground(result.getAccessToken().getToken());
        } else {
            // Only the token string and the permission sets from this login are passed on.
            authenticator.broadcaster.facebookLinkSuccess(result.getAccessToken().getToken(),
                    result.getRecentlyGrantedPermissions(),
                    result.getRecentlyDeniedPermissions());
        }
    }
}
