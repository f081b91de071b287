/*
 * Callback for a sync or import request that updates the LoginManager's syncing flag for the
 * service tied to the pressed button. Success sets the flag to the requested value and, when sync
 * is true, shows an alert. Failure sets the flag to the opposite value.
 */
package me.soundwave.soundwave.api.handler;

import android.content.Context;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.login.LoginManager;
import me.soundwave.soundwave.ui.Msg;

import retrofit.ResponseCallback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.RoboGuice;

/**
 * Completes a task after syncing a user and playlist to their Soundwave account.
 */
public class FacebookPlayerHandler extends ResponseCallback {

    @Inject private Context context;
    @Inject private LoginManager loginManager;

    private int buttonId;
    private boolean sync;

    public FacebookPlayerHandler(Context context, int buttonId, boolean sync) {
        // Members are injected before the fields are assigned, so context and loginManager are
        // ready for both callbacks.
        RoboGuice.injectMembers(context, this);
        this.buttonId = buttonId;
        this.sync = sync;
    }

    @Override
    public void success(Response notUsed){
        updateLoginManager(buttonId, sync);

        // if its an import show alert on success
        if (sync) {
            Msg.alert(context, 2131165790, 2131165791, null);
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        updateLoginManager(buttonId, !sync);
    }

    private void updateLoginManager(int buttonId, boolean sync) {
        // Only the three sync buttons are mapped, and any other id leaves every flag unchanged.
        // Example: sync true on the Pandora button calls setSyncingPandora(true) on success and
        // setSyncingPandora(false) on failure.
        switch (buttonId) {
            case R.id.sync_8tracks:
                loginManager.setSyncingEightTracks(sync);
                break;
            case R.id.sync_pandora:
                loginManager.setSyncingPandora(sync);
                break;
            case R.id.sync_deezer:
                loginManager.setSyncingDeezer(sync);
                break;
        }
    }
}
