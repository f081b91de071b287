/*
 * Opens the profile page of the song set through setSong, asking it to refresh. Clicks with no
 * song are ignored.
 */
package me.soundwave.soundwave.event.listener;

import android.os.Bundle;
import android.view.View;

import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.ui.page.PageManager;
import com.ixnonex.soundwave.old.event.listener.PageChangeListener;

public class SongCardListener extends PageChangeListener {

    private Song song;

    @Override
    public synchronized void onClick(View v) {
        if (song != null) {
            super.onClick(v);

            Bundle args = new Bundle();

            args.putParcelable("song", song);
            // The refresh flag tells the song profile page to reload rather than show only the
            // passed song.
            args.putBoolean("refresh", true);

            // pageChanger is valid only after super.onClick, which runs only when a song is set.
            pageChanger.setContentPage(PageManager.getSongProfile(v.getContext(), args));
        }
    }

    public void setSong(Song song) {
        this.song = song;
    }

}
