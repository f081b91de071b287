/*
 * Reports the result of a humdinger update as a snackbar in the injected activity, reading the
 * song given through setSong.
 */
package com.ixnonex.soundwave.old.api.handler;

import android.app.Activity;
import android.content.Context;

import com.google.inject.Inject;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.old.log.Lg;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.util.Msg;

import me.soundwave.soundwave.R;

import retrofit.ResponseCallback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.RoboGuice;

/**
 * Handles setting a Humdinger request.
 */
public class SetHumdingerHandler extends ResponseCallback {

  @Inject
  private Activity activity;

  @Inject
  private UserSession userSession;

  private Song song;

  @Inject
  public SetHumdingerHandler(Context context) {
    RoboGuice.injectMembers(context, this);
  }

  @Override
  public void success(Response response) {
    // setSong must be called before the response arrives: with a null song the exception is caught
    // below, and the failure message is shown even though the request succeeded.
    try {
      String.format("%s - %s", song.getTitle(), song.getArtist());

      if (activity != null) {
        Msg.snackBar(activity, R.string.response_feedback_humdinger_update_success);
      }
    } catch (Exception e) {
      Lg.e(this, "Error updating humdinger", e);
      if (activity != null) {
        Msg.snackBar(activity, R.string.response_feedback_humdinger_update_failure);
      }
    }

  }


  @Override
  public void failure(RetrofitError error) {
    // API errors and network errors both show the same failure message.
    if (activity != null) {
      Msg.snackBar(activity, R.string.response_feedback_humdinger_update_failure);
    }
  }

  /**
   * Stores the song read by success; this class sends it nowhere else.
   */
  public void setSong(Song song) {
    this.song = song;
  }
}
