/*
 * Opens the tweet dialog for a song when the logged-in user has Twitter connected, and otherwise a
 * dialog saying Twitter is not connected.
 */
package me.soundwave.soundwave.event.listener;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.google.inject.Inject;

import me.soundwave.soundwave.login.LoginManager;
import com.ixnonex.soundwave.old.model.Song;
import me.soundwave.soundwave.ui.widget.TweetSongDialog;
import com.ixnonex.soundwave.old.ui.widget.TwitterNotConnectedDialog;

import roboguice.RoboGuice;

public class ShareToTwitterListener implements View.OnClickListener {

    @Inject
    protected LoginManager loginManager;
    @Inject
    private FragmentManager fragmentManager;

    private Song song;

    @Override
    public void onClick(View v) {
        synchronized (this) {
            if (song == null)
                return;

            // loginManager is read before the injection call below, so it must already be injected
            // when the click arrives. fragmentManager is injected again from the view's context
            // only on this branch.
            if (loginManager.getUser().isTwitter()) {
                RoboGuice.injectMembers(v.getContext(), this);
                Bundle bundle = new Bundle();
                bundle.putBoolean("songCard", true);
                TweetSongDialog tweetSongDialog = new TweetSongDialog();
                tweetSongDialog.setSong(song);
                tweetSongDialog.setArguments(bundle);
                tweetSongDialog.show(fragmentManager, "");
            } else {
                // On this branch fragmentManager is whatever was injected earlier.
                new TwitterNotConnectedDialog().show(fragmentManager, "");
            }
        }
    }

    public void setSong(Song song) {
        this.song = song;
    }
}
