/*
 * A click opens the likes history page of the song id given to setSongId. Clicks before an id is
 * set do nothing.
 */
package me.soundwave.soundwave.listener;

import android.content.Context;
import android.view.View;

import com.google.inject.Inject;

/**
 * Goes to the song history likes activity.
 */
public class GoToSongHistoryLikesPageListener extends GoToListener implements View.OnClickListener {

	private String songId;

	@Inject
	public GoToSongHistoryLikesPageListener(Context context) {
		super(context);
	}

	@Override
	public void onClick(View view) {
		// A null song id is skipped, since there is no song whose history could be shown.
		if (songId != null) {
			pageChanger.goToSongHistoryLikesPage(songId);
		}
	}

	public void setSongId(String songId) {
		this.songId = songId;
	}

}
