/*
 * Receives a user search response and maps it to User models. When there are users, it hands them
 * to an injected SaveUsersTask along with the transport's completion flag; otherwise it sends the
 * finished-search broadcast itself.
 */
package com.ixnonex.soundwave.old.api.handler;

import android.content.Context;
import android.os.Bundle;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastManager;
import com.ixnonex.soundwave.old.db.async.SaveUsersTask;
import com.ixnonex.soundwave.old.log.Lg;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.model.transport.UserSearchTransport;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.RoboGuice;

/**
 * Handles user search responses.
 */
public class PerformSearchHandler implements Callback<UserSearchTransport> {

  @Inject private Context context;
  @Inject private SoundwaveBroadcastManager broadcastManager;

  @Inject
  public PerformSearchHandler(Context context) {
    // Fills the @Inject fields from the given context's injector, so broadcastManager and context
    // are set before either callback runs.
    RoboGuice.injectMembers(context, this);
  }

  @Override
  public void success(UserSearchTransport transport, Response response) {
    Lg.d(this, "Request Succeeded");
    Lg.d(this, "Request Completed: " + transport.isComplete());

    // Map the API response to our models
    List<User> users = transport.mapTo();

    // Save the users out.
    if (users != null && !users.isEmpty()) {
      SaveUsersTask saveUserTask = RoboGuice.getInjector(context).getInstance(SaveUsersTask.class);
      saveUserTask.setComplete(transport.isComplete());
      // The task's execute takes the users as an array, so the mapped list is copied into one of
      // exactly its size.
      saveUserTask.execute(users.toArray(new User[users.size()]));
    } else {
      // A null or empty result is reported as complete, whatever transport.isComplete() said.
      sendBroadcast(true);
    }
  }

  /**
   * Sends broadcast.
   *
   * @param complete - Is the search complete?
   */
  public void sendBroadcast(boolean complete) {
    Bundle bundle = new Bundle();
    bundle.putBoolean("isComplete", complete);
    broadcastManager.sendBroadcast("me.soundwave.soundwave.FINISHED_USER_SEARCH_REQUEST", bundle);
  }

  @Override
  public void failure(RetrofitError error) {
    Lg.d(this, "Request Failed");
    // Sent without a bundle, so receivers get no isComplete extra when the request fails.
    broadcastManager.sendBroadcast("me.soundwave.soundwave.FINISHED_USER_SEARCH_REQUEST");
  }

}
