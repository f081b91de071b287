/*
 * Handles the result of turning SoundCloud syncing on or off and recovers from an expired Facebook
 * token. The requested state is stored on success and inverted on ordinary failures. A 401 whose
 * body mentions token clears the Facebook session and reopens it through FacebookRequest with this
 * object as callback. When onFacebookAccountLinked fires, the sync request is sent again with this
 * same handler, so the original sync flag is reused.
 */
package me.soundwave.soundwave.api.handler;

import android.app.Activity;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import com.ixnonex.soundwave.old.api.exception.SoundwaveAPIException;
import me.soundwave.soundwave.external.facebook.FacebookAccountLink;
import me.soundwave.soundwave.external.facebook.FacebookAccountLinkCallback;
import me.soundwave.soundwave.external.facebook.FacebookRequest;
import me.soundwave.soundwave.external.facebook.FacebookSessionCallback;
import me.soundwave.soundwave.login.LoginManager;
import me.soundwave.soundwave.ui.Msg;

import retrofit.ResponseCallback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.RoboGuice;

public class SoundCloudSyncHandler extends ResponseCallback implements
        FacebookAccountLinkCallback, FacebookSessionCallback {

    @Inject
    private Activity activity;

    @Inject
    private APIServiceBuilder apiServiceBuilder;

    @Inject
    private FacebookAccountLink facebookAccountLink;

    @Inject
    private FacebookRequest facebookRequest;

    @Inject
    private LoginManager loginManager;

    private boolean sync;

    /**
     * sync is the state recorded on success.
     */
    public SoundCloudSyncHandler(Activity activity, boolean sync) {
        RoboGuice.injectMembers(activity, this);
        this.sync = sync;
    }

    @Override
    public void success(Response response) {
        loginManager.setSyncingSoundCloud(this.sync);
        if (this.sync) {
            // Only turning sync on shows a confirmation dialog; turning it off is silent.
            Msg.alert(activity, R.string.sync_confirm_title, R.string.sync_confirm_message, null);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (error.getCause() instanceof SoundwaveAPIException) {
            SoundwaveAPIException exception = (SoundwaveAPIException) error.getCause();
            switch (exception.getStatus()) {
                // A 401 leaves the stored sync state unchanged and tries the token recovery
                // instead.
                case 401:
                    handleUnauthorized(exception.getBody());
                    break;
                default:
                    // Stores the opposite of the request, for example false after a request to
                    // enable.
                    loginManager.setSyncingSoundCloud(!this.sync);
                    break;
            }
        } else {
            loginManager.setSyncingSoundCloud(!this.sync);
        }
    }

    @Override
    public void onFacebookSessionError(String message) {
        Msg.alert(activity, R.string.error_facebook_title, R.string.error_facebook_message, null);
    }

    @Override
    public void onFacebookAccountLinked() {
        apiServiceBuilder
                .getSoundwaveAPIService()
                .syncSoundCloud(loginManager.getUserId(), this);
    }

    @Override
    public void onFacebookAccountUnlinked() {
    }

    @Override
    public void onFacebookAccountLinkFailed(int httpStatus) {
        Msg.alert(activity, R.string.error_facebook_title, R.string.error_facebook_message, null);
    }

    @Override
    public void onFacebookAccountUnlinkFailed(int httpStatus) {
    }

    private void handleUnauthorized(String body) {
        // Other 401 bodies are ignored, so nothing further happens for them.
        if (body.contains("token")) {
            loginManager.clearFacebookSession();
            facebookRequest.openSoundCloud(activity, this);
        }
    }
}
