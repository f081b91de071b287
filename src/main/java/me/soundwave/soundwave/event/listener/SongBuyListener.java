/*
 * Shows the song-buy dialog with the Bundle set through setArguments and records a page view under
 * the share action label. Clicks before arguments are set are ignored.
 */
package me.soundwave.soundwave.event.listener;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import me.soundwave.soundwave.ui.widget.SongBuyFragment;

import roboguice.RoboGuice;

public class SongBuyListener implements View.OnClickListener {

    private Bundle arguments;

    @Inject
    private FragmentManager fragmentManager;

    @Inject
    private AnalyticsManager analyticsManager;

    @Override
    public synchronized void onClick(View v) {
        if (arguments != null) {
            RoboGuice.injectMembers(v.getContext(), this);

            // The analytics call is skipped when the context is null, but the dialog is still
            // shown.
            if (v.getContext() != null) {
                analyticsManager.sendPageView(v.getContext().getString(R.string.action_share));
            }

            // A new fragment is created per click; the arguments Bundle is shared by every
            // instance.
            SongBuyFragment buyFragment = new SongBuyFragment();
            buyFragment.setArguments(arguments);
            buyFragment.show(fragmentManager, "");
        }
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

}
