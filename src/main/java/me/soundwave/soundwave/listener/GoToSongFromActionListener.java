/*
 * Row clicks on a list of actions open the song of the clicked action. The acting user's id is
 * passed as the source user only when shouldIncludeSourceUser allows it. Otherwise the source is
 * reset to null, so a value from an earlier click is not reused.
 */
package me.soundwave.soundwave.listener;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.google.inject.Inject;

import me.soundwave.soundwave.login.LoginManager;
import me.soundwave.soundwave.model.Action;
import me.soundwave.soundwave.model.ActionType;

public class GoToSongFromActionListener extends GoToSongPageListener {

	@Inject
	private LoginManager loginManager;

	@Inject
	public GoToSongFromActionListener(Context context) {
		super(context);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
		Action action = (Action) adapterView.getItemAtPosition(position);
		song = action.getSong();

        if (shouldIncludeSourceUser(action)) {
            sourceUserId = action.getUser().getId();
        } else {
            sourceUserId = null;
        }

        changePage();
	}

	/**
	 * True only for a PLAY action whose user and user id are non-null and differ from the
	 * logged-in id. For example, a play by the current user, or any non-play action, gives false.
	 */
	protected boolean shouldIncludeSourceUser(Action action) {
		return action.getActionType() == ActionType.PLAY
				&& action.getUser() != null
				&& action.getUser().getId() != null
                && !action.getUser().getId().equals(loginManager.getUserId());
	}

}
