/*
 * Opens the song page for a tapped playlist item. The item's contributor is passed as the source
 * user unless the contributor is missing or is the signed-in user.
 */
package com.ixnonex.soundwave.old.listener;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.old.model.PlaylistItem;

public class GoToSongFromPlaylistItemListener extends GoToSongPageListener {
	@Inject private UserSession userSession;

	@Inject
	public GoToSongFromPlaylistItemListener(Context context) {
		super(context);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PlaylistItem playlistItem = (PlaylistItem) parent.getItemAtPosition(position);
		song = playlistItem.getSong();
		if (shouldIncludeSourceUser(playlistItem)) {
			sourceUserId = playlistItem.getContributorId();
		} else {
			// Reset so that a contributor from an earlier tap does not carry over.
			sourceUserId = null;
		}

		changePage();
	}

	protected boolean shouldIncludeSourceUser(PlaylistItem playlistItem) {
		return playlistItem.getContributorId() != null && !playlistItem.getContributorId().equals(userSession.getUserId());
	}
}
