/*
 * Opens a share dialog for the song set through setSong and records a share page view. Clicks
 * before a song is set are ignored, and the fragment manager and analytics come from the view's
 * context on each click.
 */
package me.soundwave.soundwave.event.listener;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import com.ixnonex.soundwave.old.model.Song;
import me.soundwave.soundwave.ui.widget.ShareDialog;

import roboguice.RoboGuice;

public class ShareButtonListener implements View.OnClickListener {

    private Song song;

    @Inject
    private FragmentManager fragmentManager;

    @Inject
    private AnalyticsManager analyticsManager;

    @Override
    public synchronized void onClick(View v) {
        if (song != null) {
            Context context = v.getContext();

            RoboGuice.injectMembers(context, this);

            // The page view is sent only when the context is non-null; the dialog below is still
            // built and shown either way.
            if (context != null) {
                analyticsManager.sendPageView(context.getString(R.string.action_share));
            }

            Bundle myArgs = new Bundle();
            myArgs.putParcelable("song", song);

            // Fragment.instantiate makes the dialog by class name with the song in its arguments
            // under the key song.
            ShareDialog shareDialog =
                    (ShareDialog) Fragment.instantiate(context, ShareDialog.class.getName(), myArgs);

            shareDialog.show(fragmentManager, "");
        }
    }

    public void setSong(Song song) {
        // Passing null disables the button's action until another song is set.
        this.song = song;
    }

}
