/*
 * Shows a snackbar with a success or failure message when a save-for-later request finishes. The
 * activity comes from the injector of the context passed to the constructor.
 */
package com.ixnonex.soundwave.old.api.handler;

import android.app.Activity;
import android.content.Context;

import com.google.inject.Inject;
import com.ixnonex.soundwave.util.Msg;

import me.soundwave.soundwave.R;

import retrofit.ResponseCallback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.RoboGuice;

/**
 * Handles save song for later requests.  Displays a snackbar indicating the operations status.
 */
public class SaveForLaterHandler extends ResponseCallback {

  @Inject
  private Activity activity;

  @Inject
  public SaveForLaterHandler(Context context) {
    RoboGuice.injectMembers(context, this);
  }

  @Override
  public void success(Response response) {
    // The injected activity may be null, and then no message is shown for either outcome.
    if (activity != null) {
      Msg.snackBar(activity, R.string.response_feedback_save_for_later_success);
    }
  }

  @Override
  public void failure(RetrofitError error) {
    if (activity != null) {
      Msg.snackBar(activity, R.string.response_feedback_save_for_later_failure);
    }
  }

}
