/*
 * Opens the song page for a tapped action row. The action's user is passed as the source user only
 * for play actions by someone other than the signed-in user.
 */
package com.ixnonex.soundwave.old.listener;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.old.model.ActionType;
import com.ixnonex.soundwave.old.model.card.Action;

public class GoToSongFromActionListener extends GoToSongPageListener {
	@Inject private UserSession userSession;

	@Inject
	public GoToSongFromActionListener(Context context) {
		super(context);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Action action = (Action) parent.getItemAtPosition(position);
		song = action.getSong();
		if (shouldIncludeSourceUser(action)) {
			sourceUserId = action.getUser().getId();
		} else {
			// Cleared so that a source user from an earlier tap is not reused.
			sourceUserId = null;
		}

		changePage();
	}

	/**
	 * True only when the action is a PLAY, it has a user with a non-null id, and that id differs
	 * from the session user id.
	 */
	protected boolean shouldIncludeSourceUser(Action action) {
		return action.getActionType() == ActionType.PLAY && action.getUser() != null && 
				action.getUser().getId() != null && !action.getUser().getId().equals(userSession.getUserId()); 
	}
}
