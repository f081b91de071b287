/*
 * On click, opens the saved-for-later page for the user given to setUserId. Until a user id is
 * set, clicks do nothing.
 */
package com.ixnonex.soundwave.old.listener;

import android.content.Context;
import android.view.View;

import com.google.inject.Inject;

public class GoToSavedForLaterPageListener extends GoToListener implements View.OnClickListener {
	private String userId;

	@Inject
	public GoToSavedForLaterPageListener(Context context) {
		super(context);
	}

	@Override
	public void onClick(View view) {
		if (userId != null) {
			pageChanger.goToUserSavedForLaterPage(userId);
		}
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
