/*
 * On click, opens the song search page for the target fragment with the stored request code.
 * Nothing happens until a target is set.
 */
package com.ixnonex.soundwave.old.listener;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.inject.Inject;

public class GoToSongSearchPageListener extends GoToListener implements View.OnClickListener {
	private Fragment target;
	/**
	 * Stays 0 if setRequestCode is never called.
	 */
	private int requestCode;

	@Inject
	public GoToSongSearchPageListener(Context context) {
		super(context);
	}

	@Override
	public void onClick(View view) {
		if (target != null) {
			pageChanger.goToSongSearchPage(target, requestCode);
		}
	}
	
	public void setTarget(Fragment target) {
		this.target = target;
	}
	
	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}
}
