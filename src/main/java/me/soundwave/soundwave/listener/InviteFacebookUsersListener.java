/*
 * Toggles a user's invite flag on each click, mirrors the new flag in the clicked view's selected
 * state, redraws the user through the refreshable and broadcasts the user's id with the new flag.
 * The user and refreshable come from the setters before clicks arrive. A click with no user set
 * changes nothing.
 */
package me.soundwave.soundwave.listener;

import android.view.View;

import com.google.inject.Inject;

import me.soundwave.soundwave.broadcast.Broadcaster;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.ui.Refreshable;

public class InviteFacebookUsersListener implements View.OnClickListener {

    @Inject
    private Broadcaster broadcaster;

    @Inject
    private AnalyticsManager analyticsManager;

    private User user;

    private Refreshable<User> refreshable;

    @Override
    public void onClick(View view) {
        // Locking on the listener keeps two quick clicks from interleaving their toggle, view
        // update and broadcast.
        synchronized (this) {
            if (user != null) {
                analyticsManager.trackFacebookInvite();
                user.setInviting(!user.isInviting());
                view.setSelected(user.isInviting());
                // A refreshable must already be set whenever a user is set.
                refreshable.refresh(user);
                broadcaster.facebookUserInviting(user.getId(), user.isInviting());
            }
        }
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setRefreshable(Refreshable<User> refreshable) {
        this.refreshable = refreshable;
    }
}
