/*
 * A click opens the following page of the user id given to setUserId. Until an id is set, clicks
 * do nothing.
 */
package me.soundwave.soundwave.listener;

import android.content.Context;
import android.view.View;

import com.google.inject.Inject;

/**
 * Goes to a user following page.
 */
public class GoToFollowingPageListener extends GoToListener implements View.OnClickListener {
	
	private String userId;

	@Inject
	public GoToFollowingPageListener(Context context) {
		super(context);
	}

	@Override
	public void onClick(View view) {
		// A null id is skipped, so a click before setUserId has no effect.
		if (userId != null) {
			pageChanger.goToFollowingPage(userId);
		}
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
}
