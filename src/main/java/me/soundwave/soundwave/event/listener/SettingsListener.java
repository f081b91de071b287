/*
 * Click handler that opens the settings page for one user. It puts the user into the page
 * arguments as a Parcelable under "user" and shows the page PageManager builds through the
 * inherited page changer. That is why the constructor calls injectMembers first.
 */
package me.soundwave.soundwave.event.listener;

import android.os.Bundle;
import android.view.View;

import me.soundwave.soundwave.MainActivity;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.ui.page.PageManager;
import com.ixnonex.soundwave.old.event.listener.PageChangeListener;
import com.ixnonex.soundwave.old.ui.page.SettingsPage;

public class SettingsListener extends PageChangeListener implements
		View.OnClickListener {

	private User user;

	public SettingsListener(MainActivity activity, User user) {
		injectMembers(activity);
		this.user = user;
	}

	@Override
	public void onClick(View view) {
		Bundle args = new Bundle();
		args.putParcelable("user", user);
		pageChanger.setContentPage(PageManager.getPage(view.getContext(), SettingsPage.class.getName(), args));
	}
}
