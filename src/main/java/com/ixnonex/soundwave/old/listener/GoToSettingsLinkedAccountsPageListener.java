/*
 * On click, goes to the linked-accounts settings page through the injected page changer.
 */
package com.ixnonex.soundwave.old.listener;

import android.content.Context;
import android.view.View;

import com.google.inject.Inject;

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
