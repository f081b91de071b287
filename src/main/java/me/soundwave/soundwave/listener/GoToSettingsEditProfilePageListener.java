/*
 * A click opens the settings edit-profile page through the inherited page changer. No state is
 * kept.
 */
package me.soundwave.soundwave.listener;

import android.content.Context;
import android.view.View;

import com.google.inject.Inject;

/**
 * Goes to the settings edit profile activity.
 */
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
