/*
 * Asks the user to confirm leaving a page and, on confirmation, pops the fragment back stack
 * immediately. If the view or the fragment manager is null, no dialog is shown.
 */
package com.ixnonex.soundwave.old.listener;

import android.support.v4.app.FragmentManager;
import android.view.View;

import me.soundwave.soundwave.R;

public class LeavePageConfirmationListener extends ConfirmActionListener {
	private FragmentManager fragmentManager;
	
	public void onLeave(View view, FragmentManager fragmentManager) {
		if (view != null && fragmentManager != null) {
			// Stored so that the later confirm callback knows which back stack to pop.
			this.fragmentManager = fragmentManager;
			confirmAction(view);
		}
	}

	@Override
	protected int getConfirmTitle() {
		return R.string.confirm_delete;
	}

	@Override
	protected int getConfirmText() {
		return R.string.group_confirm_leave_message;
	}
	
	@Override
	protected int getOkButtonText() {
		// Labels the confirm button as going back instead of the default OK.
		return R.string.go_back;
	}

	@Override
	protected void performConfirmedAction() {
		if (fragmentManager != null) {
			fragmentManager.popBackStackImmediate();
		}
	}
}
