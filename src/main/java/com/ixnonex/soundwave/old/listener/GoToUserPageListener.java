/*
 * Opens a user's page for a tapped list row or for a user set beforehand. A plain click also sends
 * a local broadcast asking any open dialog to dismiss itself; list taps do not send it.
 */
package com.ixnonex.soundwave.old.listener;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.model.User;

public class GoToUserPageListener extends GoToListener implements View.OnClickListener, AdapterView.OnItemClickListener {
	protected User user;
	
	private LocalBroadcastManager localBroadcastManager;

	@Inject
	public GoToUserPageListener(Context context) {
		super(context);
		// Kept so that onClick can send the dismiss broadcast within this app only.
		localBroadcastManager = LocalBroadcastManager.getInstance(context);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		user = (User) parent.getItemAtPosition(position);
		changePage();
	}

	@Override
	public void onClick(View view) {
		changePage();
		
		// Tell any open dialog to dismiss itself
		Intent intent = new Intent("me.soundwave.soundwave.DISMISS_DIALOG");
		// This is sent even when no user is set and no page was opened.
		localBroadcastManager.sendBroadcast(intent);
	}

	protected void changePage() {
		if (user != null) {
			pageChanger.goToUserPage(user);
		}
	}

	public void setUser(User user) {
		this.user = user;
	}
}
