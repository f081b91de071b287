/*
 * Opens a song page either from a list row, taking the Song at the clicked position, or from a
 * view click, using a song preset with setSong. Both paths end in changePage, which passes the
 * song and sourceUserId, which may be null. Subclasses fill both fields before calling changePage.
 */
package me.soundwave.soundwave.listener;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.google.inject.Inject;

import me.soundwave.soundwave.model.Song;

/**
 * Goes to song pages.
 */
public class GoToSongPageListener extends GoToListener implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	protected Song song;
	protected String sourceUserId;

	@Inject
	public GoToSongPageListener(Context context) {
		super(context);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
		// Row clicks here leave sourceUserId as it was set earlier.
		song = (Song) adapterView.getItemAtPosition(position);

        changePage();
	}

	@Override
	public void onClick(View view) {
        changePage();
	}

    protected void changePage() {
        // With no song yet, neither a row click nor a view click navigates.
        if (song != null) {
            pageChanger.goToSongPage(song, sourceUserId);
        }
    }

	public void setSong(Song song) {
		this.song = song;
	}

	public void setSourceUserId(String sourceUserId) {
		this.sourceUserId = sourceUserId;
	}

}
