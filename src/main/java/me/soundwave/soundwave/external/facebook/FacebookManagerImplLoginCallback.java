package me.soundwave.soundwave.external.facebook;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import roboguice.util.Ln;

/**
 * Passes Facebook login results to the manager's current callback. Results are dropped when no
 * callback is set.
 */
class FacebookManagerImplLoginCallback implements FacebookCallback<LoginResult> {

    final FacebookManagerImpl manager;

    FacebookManagerImplLoginCallback(FacebookManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void onCancel() {
        // no op
    }

    @Override
    public void onError(FacebookException error) {
        Ln.e(error, "Facebook login error");

        if (manager.callback != null) {
            manager.callback.onFacebookRequestError();
        }
    }

    @Override
    public void onSuccess(LoginResult result) {
        Ln.d("Facebook login successfull");

        if (manager.callback != null) {
            // Only the token string and the permission sets from this login are passed on.
            manager.callback.onFacebookRequestSuccess(result.getAccessToken().getToken(),
                            result.getRecentlyGrantedPermissions(),
                            result.getRecentlyDeniedPermissions());
        }
    }
}
