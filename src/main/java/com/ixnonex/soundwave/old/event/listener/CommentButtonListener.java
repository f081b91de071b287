/*
 * Shows a song's comments dialog when clicked, passing the song and an optional source user id to
 * the dialog through its argument bundle. Injection happens at click time from the view's context,
 * so the fragment manager comes from whichever activity hosts the clicked view.
 */
package com.ixnonex.soundwave.old.event.listener;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.ui.list.SongCommentsList;

import roboguice.RoboGuice;

public class CommentButtonListener implements View.OnClickListener {

    @Inject private FragmentManager fragmentManager;

    private Song song;
    private String sourceUserId;
    private String originPage;

    public CommentButtonListener(String originPage) {
        this.originPage = originPage;
    }

    @Override
    public void onClick(View v) {
        synchronized (this) {
            // Clicks before setSong are ignored, and no injection happens for them.
            if (song != null) {
                RoboGuice.injectMembers(v.getContext(), this);

                // Show the song's comments in a dialog
                Bundle args = new Bundle();
                args.putParcelable("song", song);
                // When no source user was set, the key is left out of the bundle rather than
                // stored as null.
                if (sourceUserId != null) {
                    args.putString("sourceUserId", sourceUserId);
                }
                SongCommentsList songCommentsList = new SongCommentsList();
                songCommentsList.setArguments(args);
                songCommentsList.show(fragmentManager, "");
            }
        }
    }

    public void setSong(Song song) {
        this.song = song;
    }

    public void setSourceUserId(String sourceUserId) {
        this.sourceUserId = sourceUserId;
    }
}
