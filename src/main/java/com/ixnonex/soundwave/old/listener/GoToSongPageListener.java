/*
 * Opens a song page, with an optional source user id, either for a tapped list item or, on a plain
 * click, for a song set beforehand.
 */
package com.ixnonex.soundwave.old.listener;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.model.Song;

public class GoToSongPageListener extends GoToListener implements View.OnClickListener, AdapterView.OnItemClickListener {
	protected Song song;
	protected String sourceUserId;
	
	@Inject
	public GoToSongPageListener(Context context) {
		super(context);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A list tap replaces the song but keeps any source user id set earlier.
		song = (Song) parent.getItemAtPosition(position);
		changePage();
	}

	@Override
	public void onClick(View view) {
		changePage();
	}

	protected void changePage() {
		// Without a song there is no navigation.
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
