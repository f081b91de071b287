/*
 * Handles the user-search response. Found users go to a SaveUsersTask together with the server's
 * completion flag. An empty or null result, or a failed request, sends
 * FINISHED_USER_SEARCH_REQUEST straight away.
 */
package me.soundwave.soundwave.api.handler;

import android.content.Context;
import android.os.Bundle;

import com.google.inject.Inject;

import java.util.List;

import me.soundwave.soundwave.broadcast.SoundwaveBroadcastManager;
import me.soundwave.soundwave.db.async.SaveUsersTask;
import me.soundwave.soundwave.log.Lg;
import me.soundwave.soundwave.model.User;
import me.soundwave.soundwave.model.transport.UserSearchTransport;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.RoboGuice;

public class PerformSearchHandler implements Callback<UserSearchTransport> {

    @Inject
    private Context context;

    @Inject
    private SoundwaveBroadcastManager broadcastManager;

    /**
     * Guice calls this with a Context, and injectMembers then fills the injected fields. One of
     * them is context, which success later uses to reach the injector.
     */
    @Inject
    public PerformSearchHandler(Context context) {
        RoboGuice.injectMembers(context, this);
    }

    @Override
    public void success(UserSearchTransport searchResults, Response response) {
        Lg.d(this, "Request Succeeded");

        Lg.d(this, "Request Completed: " + searchResults.isComplete());

        List<User> users = searchResults.mapTo();
        // Null and empty lists are treated alike: there is nothing to save, so listeners learn at
        // once that the search ended, with isComplete true.
        if (users == null || users.isEmpty()) {
            sendBroadcast(true);
        } else {
            SaveUsersTask saveUsersTask = RoboGuice.getInjector(context).getInstance(
                    SaveUsersTask.class);
            saveUsersTask.setComplete(searchResults.isComplete());
            saveUsersTask.execute(users.toArray(new User[users.size()]));
        }
    }

    /**
     * Listeners read the isComplete boolean from the bundle. failure sends the same action with no
     * bundle, so that extra is absent there.
     */
    public void sendBroadcast(boolean isCompleted) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isComplete", isCompleted);
        broadcastManager.sendBroadcast("me.soundwave.soundwave.FINISHED_USER_SEARCH_REQUEST", bundle);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        Lg.d(this, "Request Failed");
        broadcastManager
                .sendBroadcast("me.soundwave.soundwave.FINISHED_USER_SEARCH_REQUEST");
    }
}
