/*
 * Toggles following of one user on click, choosing the direction from the user's current following
 * flag rather than from a preset value. It sends the follow or unfollow request and saves the user
 * locally on a follow. It moves the target's follower count and the logged-in user's following
 * count by one. It then broadcasts a refresh carrying the updated user under the id set with
 * setRefreshId.
 */
package me.soundwave.soundwave.event.listener;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.inject.Inject;

import me.soundwave.soundwave.api.handler.DummyHandler;
import me.soundwave.soundwave.broadcast.SoundwaveBroadcastManager;
import me.soundwave.soundwave.db.async.SaveUserTask;
import me.soundwave.soundwave.model.User;

import roboguice.RoboGuice;

public class FollowUserListener extends APIServiceListener {

    @Inject
    private Context context;
    @Inject
    private SoundwaveBroadcastManager broadcastManager;

    private User user;
    private Integer refreshId;

    @Override
    public void onClick(View v) {
        if (user == null) {
            return;
        }

        super.onClick(v);

        // Example: a user shown as followed gives follow false, so the unfollow request is sent
        // and both counts drop by one.
        boolean follow = !user.isFollowing();
        if (follow) {
            apiService.followUser(user.getId(), new DummyHandler());
            RoboGuice.getInjector(context).getInstance(SaveUserTask.class).execute(user);
        } else {
            apiService.unfollowUser(user.getId(), new DummyHandler());
        }

        user.setFollowing(follow);

        int increase = follow ? 1: -1;
        user.setFollowerCount(user.getFollowerCount() + increase);

        User currentUser = loginManager.getUser();
        currentUser.setFollowingCount(currentUser.getFollowingCount() + increase);

        Bundle data = new Bundle();
        data.putParcelable("user", user);
        // The user goes in under the key 'user'; refreshId is passed as set, including null if
        // setRefreshId was never called.
        broadcastManager.sendRefreshBroadcast(refreshId, data);
    }

    public void setRefreshId(Integer refreshId) {
        this.refreshId = refreshId;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
