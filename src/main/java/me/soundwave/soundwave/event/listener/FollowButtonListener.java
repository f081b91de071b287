/*
 * Handles a follow or unfollow button for one user. Before a click, the caller sets the target
 * user, the direction, any refresh targets and analytics labels. On click, the listener sends the
 * request through the API service. In the same call it updates the follow flag and the counts on
 * both the target user and the logged-in user, then asks any registered views to redraw. Only a
 * follow saves the user locally and sends an analytics event.
 */
package me.soundwave.soundwave.event.listener;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.google.inject.Inject;

import com.ixnonex.soundwave.api.handler.DummyHandler;
import com.ixnonex.soundwave.old.db.async.SaveUserTask;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import me.soundwave.soundwave.login.LoginManager;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.model.card.Card;
import com.ixnonex.soundwave.old.ui.Refreshable;

import roboguice.RoboGuice;
import com.ixnonex.soundwave.old.event.listener.APIServiceListener;

public class FollowButtonListener extends APIServiceListener {

    @Inject
    private AnalyticsManager analyticsManager;
    @Inject
    private Context context;
    @Inject
    private LoginManager loginManager;

    private User user;
    private boolean follow;
    private Refreshable<User> userRefreshable;
    private Refreshable<? extends Card> otherRefreshable;

    private String actionName;
    private String originPage;

    @Override
    public void onClick(View v) {
        synchronized (this) {
            if (user == null) {
                return;
            }

            // Runs after the null check, so a click with no user does no base-class work.
            super.onClick(v);

            String id = user.getId();
            if (follow) {
                sendGoogleAnalytics(v.getResources());

                apiService.followUser(id, new DummyHandler());
                // Only a follow stores the user locally; an unfollow leaves any stored record as
                // it is.
                RoboGuice.getInjector(context).getInstance(SaveUserTask.class).execute(user);
            } else {
                apiService.unfollowUser(id, new DummyHandler());
            }

            v.setTag(user);

            user.setFollowing(follow);
            // Any exception from reading or writing the counts is dropped, so the refreshes below
            // still run. The target's follower count changes only if the logged-in user update
            // finished without throwing.
            try {
                User currentUser = loginManager.getUser();
                // Example: following when the logged-in user follows 10 people stores 11, and
                // unfollowing stores 9; the flag set by setFollow decides the sign, not the user's
                // current state.
                currentUser.setFollowingCount(currentUser.getFollowingCount() + ((follow) ? 1 : -1));
                loginManager.setUser(currentUser);

                user.setFollowerCount(user.getFollowerCount() + ((follow) ? 1 : -1));
            } catch (Exception e) {
            }

            if (userRefreshable != null) {
                userRefreshable.refresh(user);
            }
            if (otherRefreshable != null) {
                otherRefreshable.refresh(null);
            }
        }
    }

    /**
     * Picks the analytics labels. An origin page wins and keeps the action 'follow'. Otherwise a
     * non-empty action name gives list type 'recommended' and action 'follow_' plus that name,
     * e.g. 'follow_top'. With neither set, 'people' and 'follow' are sent.
     */
    private void sendGoogleAnalytics(Resources resources) {
        String listType = "people";
        // This local shadows the field of the same name; this.actionName below is the configured
        // suffix.
        String actionName = "follow";
        if (originPage != null) {
            listType = this.originPage;
        } else if (!TextUtils.isEmpty(this.actionName)) {
            listType = "recommended";
            actionName = "follow_" + this.actionName;
        }

        analyticsManager.trackFollowButtonClick(listType, actionName);
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public void setUserRefreshable(Refreshable<User> userRefreshable) {
        this.userRefreshable = userRefreshable;
    }

    public void setOtherRefreshable(Refreshable<? extends Card> otherRefreshable) {
        this.otherRefreshable = otherRefreshable;
    }

    /**
     * Stores the suffix for the recommended-list action label; it is ignored when an origin page
     * is set.
     */
    public void setGoogleAnalyticsParams(String actionName) {
        this.actionName = actionName;
    }

    public void setOriginPage(String originPage) {
        this.originPage = originPage;
    }
}
