/*
 * Handles a Twitter share tap for a song. It always sends a local TWITTER_SHARE broadcast first,
 * then checks whether the logged-in user has Twitter. If so, it opens a tweet dialog for the song
 * and logs an analytics event. If not, it shows a dialog saying Twitter is not connected. The song
 * must be set through setSong first; without one a click does nothing.
 */
package me.soundwave.soundwave.event.listener;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.google.inject.Inject;

import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import me.soundwave.soundwave.login.LoginManager;
import com.ixnonex.soundwave.old.model.Song;
import me.soundwave.soundwave.ui.widget.TweetSongDialog;
import com.ixnonex.soundwave.old.ui.widget.TwitterNotConnectedDialog;

import roboguice.RoboGuice;

public class TwitterShareListener implements View.OnClickListener {

	@Inject
	private AnalyticsManager analyticsManager;
	@Inject
	private FragmentManager fragmentManager;
	@Inject
	protected LoginManager loginManager;
	private Song song;

	@Override
	public void onClick(View v) {
		synchronized (this) {
			if (song == null) {
				return;
			}
			// Injects the fragment manager, login manager and analytics from the view's context
			// before any of them is used.
			RoboGuice.injectMembers(v.getContext(), this);
			// The broadcast is sent before the login check, so listeners hear about both outcomes.
			sendShareLocalBroadcast(v.getContext());
			// loginManager.getUser() must return a user here, or this call fails.
			if (loginManager.getUser().isTwitter()) {
				TweetSongDialog dialog = new TweetSongDialog();
				dialog.setSong(song);
				dialog.show(fragmentManager, null);
				if (song != null) {
					Resources r = v.getResources();
					analyticsManager.sendEvent(r.getString(2131165284), r.getString(2131165289));
				}
			} else {
				TwitterNotConnectedDialog f = new TwitterNotConnectedDialog();
				// The dialog is shown with an empty tag rather than a null one.
				f.show(fragmentManager, "");
			}
		}
	}
	
	private void sendShareLocalBroadcast(Context context) {
        Intent intent = new Intent("me.soundwave.soundwave.TWITTER_SHARE");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

	public void setSong(Song song) {
		this.song = song;
	}
}
