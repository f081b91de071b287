/*
 * Click listener that asks PageManager for the settings music players page, using the clicked
 * view's context, and shows it through the pageChanger inherited from GoToListener; Guice supplies
 * the constructor's Context.
 */
package me.soundwave.soundwave.listener;

import android.content.Context;
import android.view.View;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.listener.GoToListener;
import com.ixnonex.soundwave.old.ui.page.PageManager;

import me.soundwave.soundwave.ui.page.SettingsMusicPlayersPage;

public class GoToSettingsMusicPlayersPageListener extends GoToListener implements View.OnClickListener{

	@Inject
	public GoToSettingsMusicPlayersPageListener(Context context) {
		super(context);
	}

	@Override
	public void onClick(View v) {
		pageChanger.setContentPage(PageManager.getPage(v.getContext(), SettingsMusicPlayersPage.class.getName(), null));
	}

}
