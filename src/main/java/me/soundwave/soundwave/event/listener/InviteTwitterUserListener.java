/*
 * Toggles whether a user with Twitter details is marked for an invite, and mirrors the new flag in
 * the view's selected state. It then redraws the user through the refreshable and broadcasts the
 * updated user locally.
 */
package me.soundwave.soundwave.event.listener;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.ui.Refreshable;

public class InviteTwitterUserListener implements View.OnClickListener {

    private User user;
    private Refreshable<User> refreshable;

    @Override
    public void onClick(View v) {
        synchronized (this) {
            // Users without Twitter details cannot be toggled. The refreshable must be set before
            // a click on any other user, since it is called without a null check.
            if (user == null || user.getTwitterDetails() == null) {
                return;
            }

            user.setInviting(!user.isInviting());
            v.setSelected(user.isInviting());

            refreshable.refresh(user);

            Intent intent = new Intent("me.soundwave.soundwave.TWITTER_INVITE");
            intent.putExtra("user", user);
            LocalBroadcastManager.getInstance(v.getContext())
                    .sendBroadcast(intent);
        }
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setRefreshable(Refreshable<User> refreshable) {
        this.refreshable = refreshable;
    }
}
