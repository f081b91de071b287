/*
 * Toggles following a user on click. It starts the friendship change in the background, saves the
 * user locally when they become followed, flips the follow flag and moves the follower and
 * following counts by one. It then broadcasts the updated user under the configured refresh id.
 * Local state changes immediately rather than after the server answers.
 */
package com.ixnonex.soundwave.old.event.listener;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.inject.Inject;
import com.ixnonex.soundwave.logic.FriendshipManager;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastManager;
import com.ixnonex.soundwave.old.db.async.SaveUserTask;
import com.ixnonex.soundwave.old.model.User;

import roboguice.RoboGuice;

public class FollowUserListener extends APIServiceListener {
    @Inject private Context context;
    @Inject private SoundwaveBroadcastManager broadcastManager;
    @Inject private FriendshipManager friendshipManager;
    private User user;
    private Integer refreshId;

    @Override
    public void onClick(View v) {
        // Clicks before setUser are ignored; super.onClick injects the fields used below.
        if (user != null) {
            super.onClick(v);
            friendshipManager.toggleFriendshipInBackground(user.to());
            boolean toFolllow = !user.isFollowing();
            if (toFolllow) {
                RoboGuice.getInjector(context).getInstance(SaveUserTask.class).execute(user);
            }
            user.setFollowing(toFolllow);
            // A follow adds one to both counts and an unfollow subtracts one, so 12 followers
            // becomes 13 or 11.
            int inc = toFolllow ? 1 : -1;
            user.setFollowerCount(user.getFollowerCount() + inc);

            User sessionUser = User.from(userSession.getUser());
            sessionUser.setFollowingCount(sessionUser.getFollowingCount() + inc);
            Bundle b = new Bundle();
            b.putParcelable("user", user);
            broadcastManager.sendRefreshBroadcast(refreshId, b);
        }
    }

    public void setRefreshId(Integer refreshId) {
        this.refreshId = refreshId;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
