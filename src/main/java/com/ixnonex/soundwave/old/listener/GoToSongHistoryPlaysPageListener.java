/*
 * On click, opens the plays history page for the song given to setSongId. Until a song id is set,
 * clicks do nothing.
 */
package com.ixnonex.soundwave.old.listener;

import android.content.Context;
import android.view.View;

import com.google.inject.Inject;

public class GoToSongHistoryPlaysPageListener extends GoToListener implements View.OnClickListener {
	private String songId;

	@Inject
	public GoToSongHistoryPlaysPageListener(Context context) {
		super(context);
	}

	@Override
	public void onClick(View view) {
		if (songId != null) {
			pageChanger.goToSongHistoryPlaysPage(songId);
		}
	}

	public void setSongId(String songId) {
		this.songId = songId;
	}
}
