/*
 * Reports the outcome of a YouTube sync request as SYNC_YOUTUBE action broadcasts through
 * SoundwaveBroadcastManager. Success sends a broadcast with no extra data. Failure sends a
 * broadcast carrying the status that SoundwaveAPIException.resolveStatus derives from the error.
 */
package me.soundwave.soundwave.api.handler;

import android.content.Context;

import com.google.inject.Inject;

import me.soundwave.soundwave.api.exception.SoundwaveAPIException;
import me.soundwave.soundwave.broadcast.ActionTypes;
import me.soundwave.soundwave.broadcast.SoundwaveBroadcastManager;
import me.soundwave.soundwave.external.google.GoogleAccountLink;

import retrofit.ResponseCallback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.RoboGuice;

public class YouTubeSyncHandler extends ResponseCallback {

    @Inject
    private SoundwaveBroadcastManager broadcastManager;

    @Inject
    private GoogleAccountLink googleAccountLink;

    /**
     * Only member injection happens here; the context itself is not kept.
     */
    public YouTubeSyncHandler(Context context) {
        RoboGuice.injectMembers(context, this);
    }

    @Override
    public void success(Response response) {
        broadcastManager.sendActionSuccessBroadcast(ActionTypes.SYNC_YOUTUBE, null);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // API errors and network or other failures each send a failure broadcast.
        if (retrofitError.getCause() instanceof SoundwaveAPIException) {
            // The status comes from resolveStatus on the whole RetrofitError, not from its cause,
            // and is passed on with null extras.
            int errorStatus = SoundwaveAPIException.resolveStatus(retrofitError);
            broadcastManager
                    .sendActionFailureBroadcast(ActionTypes.SYNC_YOUTUBE, errorStatus, null);
        } else {
            broadcastManager.sendActionFailureBroadcast(ActionTypes.SYNC_YOUTUBE, SoundwaveAPIException.resolveStatus(retrofitError), null);
        }
    }
}
