/*
 * Template for actions that need the user to confirm. confirmAction shows an OK/Cancel dialog
 * built from the subclass's string resources and passes this listener as the click handler. Only
 * the positive button runs performConfirmedAction.
 */
package com.ixnonex.soundwave.old.listener;

import android.content.DialogInterface;
import android.view.View;

import com.ixnonex.soundwave.old.ui.OldMsg;

import me.soundwave.soundwave.R;

public abstract class ConfirmActionListener implements DialogInterface.OnClickListener {	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE: 
			performConfirmedAction();
			break;
		// Cancel and other buttons do nothing.
		default:
			break;
		}
	}
	
	protected void confirmAction(View view) {
		OldMsg.okCancel(view.getContext(), getConfirmTitle(), getConfirmText(), getOkButtonText(), getCancelButtonText(), this);
	}
	
	protected abstract void performConfirmedAction();
	
	protected abstract int getConfirmTitle();
	
	protected abstract int getConfirmText();
	
	protected int getOkButtonText() {
		return R.string.ok;
	}
	
	protected int getCancelButtonText() {
		return R.string.cancel;
	}
}
