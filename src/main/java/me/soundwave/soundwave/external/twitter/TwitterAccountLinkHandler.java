/*
 * Turns a Retrofit response to a Twitter link or unlink request into a LoginManager update and a
 * callback. The link flag picks which pair of callback methods is used. Success updates the stored
 * link state and then notifies the callback. Failure only notifies, with a status from
 * SoundwaveAPIException.resolveStatus, and leaves the link state unchanged. A null LoginManager or
 * callback is skipped.
 */
package me.soundwave.soundwave.external.twitter;

import com.ixnonex.soundwave.old.api.exception.SoundwaveAPIException;
import me.soundwave.soundwave.login.LoginManager;

import retrofit.ResponseCallback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TwitterAccountLinkHandler extends ResponseCallback {

    private LoginManager loginManager;
    private TwitterAccountLinkCallback callback;
    private boolean link;

    public TwitterAccountLinkHandler(LoginManager loginManager, TwitterAccountLinkCallback callback, boolean link) {
        this.loginManager = loginManager;
        this.callback = callback;
        this.link = link;
    }

    @Override
    public void success(Response response) {
        if (loginManager != null) {
            // For example, a successful unlink (link false) calls updateTwitterLink(false) before
            // onTwitterAccountUnlinked.
            loginManager.updateTwitterLink(link);
        }
        if (callback != null) {
            if (link) {
                callback.onTwitterAccountLinked();
            } else {
                callback.onTwitterAccountUnlinked();
            }
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        int httpStatus = SoundwaveAPIException.resolveStatus(retrofitError);
        if (callback != null) {
            if (link) {
                callback.onTwitterAccountLinkFailed(httpStatus);
            } else {
                callback.onTwitterAccountUnlinkFailed(httpStatus);
            }
        }
    }
}
