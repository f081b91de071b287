/*
 * Turns the outcome of a YouTube sync request into a success or failure broadcast for SYNC_YOUTUBE
 * through the injected broadcast manager.
 */
package com.ixnonex.soundwave.old.api.handler;

import android.content.Context;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.api.exception.SoundwaveAPIException;
import com.ixnonex.soundwave.old.broadcast.ActionTypes;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastManager;

import retrofit.ResponseCallback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.RoboGuice;

/**
 * Handles a YouTube sync.
 */
public class YouTubeSyncHandler extends ResponseCallback {

  @Inject
  private SoundwaveBroadcastManager broadcastManager;

  public YouTubeSyncHandler(Context context) {
    RoboGuice.injectMembers(context, this);
  }

  @Override
  public void success(Response response) {
    // 6 is the YouTube sync action
    broadcastManager.sendActionSuccessBroadcast(ActionTypes.SYNC_YOUTUBE, null);
  }

  @Override
  public void failure(RetrofitError error) {
    // API errors and network or other failures each send a failure broadcast.
    if (error.getCause() instanceof SoundwaveAPIException) {
      // The status comes from the SoundwaveAPIException cause, for example 401 if the server
      // answered with that code.
      int statusCode = SoundwaveAPIException.resolveStatus(error);
      broadcastManager.sendActionFailureBroadcast(ActionTypes.SYNC_YOUTUBE, statusCode, null);
    } else {
      // resolveStatus returns -1 here because the cause is not a SoundwaveAPIException, so
      // listeners receive -1 as the status.
      broadcastManager.sendActionFailureBroadcast(ActionTypes.SYNC_YOUTUBE, SoundwaveAPIException.resolveStatus(error), null);
    }
  }
}
