/*
 * On click, opens the top plays page for the user given to setUserId. Until a user id is set,
 * clicks do nothing.
 */
package com.ixnonex.soundwave.old.listener;

import android.content.Context;
import android.view.View;

import com.google.inject.Inject;

public class GoToUserTopPlaysPageListener extends GoToListener implements View.OnClickListener {
	private String userId;

	@Inject
	public GoToUserTopPlaysPageListener(Context context) {
		super(context);
	}

	@Override
	public void onClick(View view) {
		if (userId != null) {
			pageChanger.goToUserTopPlaysPage(userId);
		}
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
