/*
 * Opens the page of the user behind a tapped action row. If the action has no user, changePage
 * opens nothing.
 */
package com.ixnonex.soundwave.old.listener;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.model.card.Action;

public class GoToUserFromActionListener extends GoToUserPageListener {
	@Inject
	public GoToUserFromActionListener(Context context) {
		super(context);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Action action = (Action) parent.getItemAtPosition(position);
		user = action.getUser();
		changePage();
	}
}
