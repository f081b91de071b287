/*
 * A click opens the settings linked-accounts page through the inherited page changer. No state is
 * kept.
 */
package me.soundwave.soundwave.listener;

import android.content.Context;
import android.view.View;

import com.google.inject.Inject;

/**
 * Goes to the settings linked accounts activity.
 */
public class GoToSettingsLinkedAccountsPageListener extends GoToListener implements View.OnClickListener {

	@Inject
	public GoToSettingsLinkedAccountsPageListener(Context context) {
		super(context);
	}

	@Override
	public void onClick(View view) {
        pageChanger.goToSettingsLinkedAccountsPage();
	}

}
