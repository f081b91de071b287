/*
 * Handles the result of the background logout that SettingsMainPage starts. Both outcomes close
 * the page's progress dialog; success logs out through the page's app initializer and opens the
 * login activity, and an error shows a message.
 */
package com.ixnonex.soundwave.old.ui.page;

import com.ixnonex.soundwave.logic.Callback;

import me.soundwave.soundwave.R;

class LogoutCallback extends Callback<Object>
{
	final SettingsMainPage settingsPage;

	LogoutCallback(SettingsMainPage innerClassInstance)
	{
		this.settingsPage = innerClassInstance;
	}

	@Override
	public void onSuccess(Object whatToReturn)
	{
		SettingsMainPage page = settingsPage;
		page.dismissProgressDialog();
		page.appInitializer.logout();
		page.pageChanger.goToLoginActivity();
	}

	@Override
	public void onError(Callback.Error error)
	{
		SettingsMainPage page = settingsPage;
		page.dismissProgressDialog();
		// Only NETWORK maps to the no-network text; every other error value gets the
		// internal-error text.
		int messageId = (error == Callback.Error.NETWORK)? R.string.error_no_network : R.string.error_internal;
		page.msg.message(messageId);
	}
}
