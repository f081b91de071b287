/*
 * Row clicks on a list of actions open the page of the user who performed the clicked action. An
 * action with no user opens nothing, since changePage skips a null user.
 */
package me.soundwave.soundwave.listener;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.google.inject.Inject;

import me.soundwave.soundwave.model.Action;

public class GoToUserFromActionListener extends GoToUserPageListener {

	@Inject
	public GoToUserFromActionListener(Context context) {
		super(context);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
		// This overwrites any user preset with setUser, so the clicked row always decides.
		user = ((Action) adapterView.getItemAtPosition(position)).getUser();
		
		changePage();
	}
	
}
