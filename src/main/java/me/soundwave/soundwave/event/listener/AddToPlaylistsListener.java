/*
 * Opens a playlist-picker dialog for the currently set action card and records a button event in
 * analytics. Nothing happens until setAction supplies a non-null action, and dependencies are
 * injected lazily from the clicked view's context.
 */
package me.soundwave.soundwave.event.listener;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import com.ixnonex.soundwave.old.model.card.Action;
import me.soundwave.soundwave.ui.widget.UserPlaylistsDialog;

import roboguice.RoboGuice;

public class AddToPlaylistsListener implements View.OnClickListener {

    @Inject
    private FragmentManager fragmentManager;

    @Inject
    private AnalyticsManager analyticsManager;

    private Action action;

    @Override
    public synchronized void onClick(View v) {
        // A click before setAction, or after setAction(null), is ignored, so no empty dialog is
        // shown.
        if (action != null) {
            RoboGuice.injectMembers(v.getContext(), this);

            Bundle args = new Bundle();
            // The dialog reads the action from its arguments under the key actionCard, so this key
            // must match what UserPlaylistsDialog expects.
            args.putParcelable("actionCard", action);

            DialogFragment fragment = (DialogFragment) DialogFragment.instantiate(v.getContext(), UserPlaylistsDialog.class.getName(), args);

            // The dialog is added through a transaction under the tag dialog rather than shown
            // directly.
            fragmentManager.beginTransaction().add(fragment, "dialog").commit();

            Resources r = v.getResources();
            analyticsManager.sendEvent(r.getString(R.string.action_category_buttons), r.getString(R.string.action_add_to_playlist));
        }
    }

    public void setAction(Action action) {
        this.action = action;
    }

}
