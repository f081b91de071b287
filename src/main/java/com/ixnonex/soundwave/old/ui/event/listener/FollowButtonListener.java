package com.ixnonex.soundwave.old.ui.event.listener;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.google.inject.Inject;
import com.ixnonex.soundwave.logic.FriendshipManager;
import com.ixnonex.soundwave.old.db.async.SaveUserTask;
import com.ixnonex.soundwave.old.event.listener.APIServiceListener;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.model.card.Card;
import com.ixnonex.soundwave.old.ui.Refreshable;

import roboguice.RoboGuice;

public class FollowButtonListener extends APIServiceListener {
    @Inject private Context context;
    @Inject private FriendshipManager friendshipManager;
    private String originPage;
    private User user;
    private boolean follow;
    private Refreshable<User> userRefreshable;
    private Refreshable<? extends Card> otherRefreshable;
    private String actionName;
    @Override
    public void onClick(final View view) {
        // The null check comes before super.onClick, so a listener with no user does nothing at
        // all.
        synchronized (this) {
            // ensure that the user is not null
            if (user == null) {
                return;
            }

            super.onClick(view);
            // follow is not passed to this call. It must agree with the toggle's direction for the
            // local state and counts below to match.
            friendshipManager.toggleFriendshipInBackground(user.to());

            user.getId();
            // The user is saved to the DB only on follow, not on unfollow.
            if (follow) {
                Resources res = view.getResources();
                sendGoogleAnalytics(res);
                // save the user in the DB
                SaveUserTask task = RoboGuice.getInjector(context).getInstance(SaveUserTask.class);
                task.execute(user);
            }

            // set the view tag so handling can continue with the user
            view.setTag(user);

            // update the user following value for the local model
            user.setFollowing(follow);

            // Counts move by one in the follow direction. For example, a follower count of 10
            // becomes 11 on follow and 9 on unfollow. Failures are swallowed so the refreshes
            // below still run.
            try {
                //adjust the following count for the current user.
                final User loggedInUser = User.from(userSession.getUser());
                loggedInUser.setFollowingCount(loggedInUser.getFollowingCount() + (follow ? 1 : -1));

                //adjust the follower count for the user whose profile was viewed.
                final long followerCount = user.getFollowerCount();
                user.setFollowerCount(followerCount + (follow ? 1 : -1));
            } catch (Exception e){
                // local user may be null or something like that
                // don't crash the app when this happens
            }

            // Both refreshables are optional. The other one is refreshed with null, not the user.
            if (userRefreshable != null) {
                // tell the user that it should refresh its view as well
                userRefreshable.refresh(user);
            }

            if (otherRefreshable != null) {
                // tell the other refreshable that it should refresh its view as well
                otherRefreshable.refresh(null);
            }
        }
    }

    /**
     * originPage takes precedence and is used as is. Otherwise a non-empty actionName becomes
     * "follow_" + actionName, for example "card" gives "follow_card".
     */
    private void sendGoogleAnalytics(Resources res) {
        String googleAnalyticsTrackingName;
        if (originPage != null) {
            googleAnalyticsTrackingName = originPage;
        } else if (!TextUtils.isEmpty(actionName)) {
            googleAnalyticsTrackingName = "follow_" + actionName;
        }
    }

    public void setUser(final User user) {
        this.user = user;
    }

    public void setFollow(final boolean follow) {
        this.follow = follow;
    }

    public void setUserRefreshable(final Refreshable<User> userRefreshable) {
        this.userRefreshable = userRefreshable;
    }

    public void setOtherRefreshable(Refreshable<? extends Card> otherRefreshable) {
        this.otherRefreshable = otherRefreshable;
    }

    public void setGoogleAnalyticsParams(String actionName){
        this.actionName = actionName;
    }

    public void setOriginPage(String originPage) {
        this.originPage = originPage;
    }
}
