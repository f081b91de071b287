/*
 * A click opens the followers page of the user id given to setUserId. Until an id is set, clicks
 * do nothing.
 */
package me.soundwave.soundwave.listener;

import android.content.Context;
import android.view.View;

import com.google.inject.Inject;

/**
 * Goes to a user followers page.
 */
public class GoToFollowersPageListener extends GoToListener implements View.OnClickListener {

	private String userId;

	@Inject
	public GoToFollowersPageListener(Context context) {
		super(context);
	}

	@Override
	public void onClick(View view) {
		// A null id would leave the page changer with no user to show, so the click is ignored
		// instead.
		if (userId != null) {
			pageChanger.goToFollowersPage(userId);
		}
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
