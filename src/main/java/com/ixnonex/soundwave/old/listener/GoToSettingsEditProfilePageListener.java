/*
 * On click, goes to the edit-profile settings page through the injected page changer.
 */
package com.ixnonex.soundwave.old.listener;

import android.content.Context;
import android.view.View;

import com.google.inject.Inject;

public class GoToSettingsEditProfilePageListener extends GoToListener implements View.OnClickListener {
	@Inject
	public GoToSettingsEditProfilePageListener(Context context) {
		super(context);
	}

	@Override
	public void onClick(View view) {
		pageChanger.goToSettingsEditProfilePage();
	}
}
