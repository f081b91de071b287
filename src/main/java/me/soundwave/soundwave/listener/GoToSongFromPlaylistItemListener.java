/*
 * Row clicks on playlist items open the song of the clicked item. The contributor's id is passed
 * as the source user when it is set and is not the logged-in user. Otherwise the source is cleared
 * to null, so a previous click's value is not carried over.
 */
package me.soundwave.soundwave.listener;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.google.inject.Inject;

import me.soundwave.soundwave.login.LoginManager;
import me.soundwave.soundwave.model.PlaylistItem;

public class GoToSongFromPlaylistItemListener extends GoToSongPageListener {

	@Inject
	private LoginManager loginManager;

	@Inject
	public GoToSongFromPlaylistItemListener(Context context) {
		super(context);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
		PlaylistItem playlistItem = (PlaylistItem) adapterView.getItemAtPosition(position);
		song = playlistItem.getSong();

		if (shouldIncludeSourceUser(playlistItem)) {
			sourceUserId = playlistItem.getContributorId();
		} else {
			sourceUserId = null;
		}

		changePage();
	}

	/**
	 * For example, a null contributor id or an item contributed by the current user gives false.
	 */
	protected boolean shouldIncludeSourceUser(PlaylistItem playlistItem) {
		return playlistItem.getContributorId() != null
                && !playlistItem.getContributorId().equals(loginManager.getUserId());
	}

}
