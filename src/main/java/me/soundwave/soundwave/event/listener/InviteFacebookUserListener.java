/*
 * Toggles whether a contact is marked for a Facebook invite. Each click flips the user's inviting
 * flag, mirrors it in the view's selected state, asks the Refreshable to redraw that user and
 * sends a local broadcast with the new state. setRefreshable must be called before a click with a
 * user set.
 */
package me.soundwave.soundwave.event.listener;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.ui.Refreshable;

import roboguice.RoboGuice;

public class InviteFacebookUserListener implements View.OnClickListener {

    private User user;

    private Refreshable refreshable;

    @Inject
    private AnalyticsManager analyticsManager;

    @Override
    public synchronized void onClick(View v) {
        if (user != null) {
            // Dependencies come from the clicked view's context, so analyticsManager is null until
            // this runs.
            RoboGuice.injectMembers(v.getContext(), this);

            Resources r = v.getResources();
            analyticsManager.sendEvent(r.getString(R.string.action_category_social), r.getString(R.string.action_invite_facebook));

            user.setInviting(!user.isInviting());
            // The view's selected state follows the model, so a redraw from the model matches what
            // is shown.
            v.setSelected(user.isInviting());

            refreshable.refresh(user);

            // Receivers get only the new inviting flag, not which user changed.
            Intent intent = new Intent("me.soundwave.soundwave.INVITE_FACEBOOK");

            intent.putExtra("inviting", user.isInviting());

            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(intent);
        }
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setRefreshable(Refreshable refreshable) {
        this.refreshable = refreshable;
    }

}
