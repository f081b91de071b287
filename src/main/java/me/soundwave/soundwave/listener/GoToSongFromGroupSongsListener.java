/*
 * Row clicks on group songs take the song from the clicked wrapper and pass it to the parent's
 * changePage. The wrapper's user id becomes the source user id only when shouldIncludeSourceUser
 * allows it.
 */
package me.soundwave.soundwave.listener;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.google.inject.Inject;

import me.soundwave.soundwave.login.LoginManager;
import me.soundwave.soundwave.model.GroupSongWrapper;
import com.ixnonex.soundwave.old.listener.GoToSongPageListener;

public class GoToSongFromGroupSongsListener extends GoToSongPageListener {

	@Inject
	private LoginManager loginManager;

	@Inject
	public GoToSongFromGroupSongsListener(Context context) {
		super(context);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
		GroupSongWrapper groupSongWrapper = (GroupSongWrapper) adapterView
				.getItemAtPosition(position);
		song = groupSongWrapper.getSong();

		// The source user id is assigned only on true. On false this method does not touch it.
		if (shouldIncludeSourceUser(groupSongWrapper)) {
			sourceUserId = groupSongWrapper.getUserId();
		}

		changePage();
	}

	/**
	 * False when the wrapper's user id is null or equals the logged-in user's id. For example, a
	 * song added by the current user gives false.
	 */
	protected boolean shouldIncludeSourceUser(GroupSongWrapper groupSongWrapper) {
		return groupSongWrapper.getUserId() != null
                && !groupSongWrapper.getUserId().equals(loginManager.getUserId());
	}

}
