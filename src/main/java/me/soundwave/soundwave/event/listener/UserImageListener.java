/*
 * Opens the profile page of the user set through setUser and records a view-user page view. Clicks
 * with no user are ignored.
 */
package me.soundwave.soundwave.event.listener;

import android.os.Bundle;
import android.view.View;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.ui.page.PageManager;
import com.ixnonex.soundwave.old.event.listener.PageChangeListener;
import com.google.inject.Inject;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;

public class UserImageListener extends PageChangeListener {

    @Inject private AnalyticsManager analyticsManager;

    private User user;

    @Override
    public synchronized void onClick(View v) {
        if (user != null) {
            super.onClick(v);

            Bundle args = new Bundle();

            // The id is passed separately as well as the full user under its own key.
            args.putString("userId", user.getId());
            args.putParcelable("user", user);

            pageChanger.setContentPage(PageManager.getUserProfile(v.getContext(), args));

            // The page view is recorded after the page change is requested, and only when a user
            // is set.
            analyticsManager.sendPageView(v.getResources().getString(R.string.action_view_user));
        }
    }

    public void setUser(User user) {
        this.user = user;
    }

}
