/*
 * On click, opens the likes history page for the song given to setSongId. Until a song id is set,
 * clicks do nothing.
 */
package com.ixnonex.soundwave.old.listener;

import android.content.Context;
import android.view.View;

import com.google.inject.Inject;

public class GoToSongHistoryLikesPageListener extends GoToListener implements View.OnClickListener {
	private String songId;

	@Inject
	public GoToSongHistoryLikesPageListener(Context context) {
		super(context);
	}

	@Override
	public void onClick(View view) {
		if (songId != null) {
			pageChanger.goToSongHistoryLikesPage(songId);
		}
	}

	public void setSongId(String songId) {
		this.songId = songId;
	}
}
