/*
 * On click, opens the shared-to page for the user given to setUser. Until a user is set, clicks do
 * nothing.
 */
package com.ixnonex.soundwave.old.listener;

import android.content.Context;
import android.view.View;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.model.User;

public class GoToUserSharedToPageListener extends GoToListener implements View.OnClickListener {
	private User user;

	@Inject
	public GoToUserSharedToPageListener(Context context) {
		super(context);
	}

	@Override
	public void onClick(View view) {
		if (user != null) {
			pageChanger.goToUserSharedToPage(user);
		}
	}

	public void setUser(User user) {
		this.user = user;
	}
}
