/*
 * Shows dialog fragments built by class name, and pops the back stack, through a single injected
 * support FragmentManager.
 */
package com.ixnonex.soundwave.old.util;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.ui.dialog.SoundwaveDialogFragment;

public final class FragmentUtil {

	@Inject
	private FragmentManager fragmentManager;

	/**
	 * Passes a null tag, so a dialog shown this way cannot later be found with findFragmentByTag.
	 */
	public void showDialog(Context context,
			Class<? extends SoundwaveDialogFragment> dialogClass, Bundle args) {
		showDialog(context, dialogClass, args, null);
	}

	public void showDialog(Context context,
			Class<? extends SoundwaveDialogFragment> dialogClass, Bundle args,
			String tag) {
		// Fragment.instantiate creates the class by reflection through its public no-argument
		// constructor and attaches args. The cast holds because dialogClass is bounded to
		// SoundwaveDialogFragment.
		SoundwaveDialogFragment dialogFragment = (SoundwaveDialogFragment) Fragment
				.instantiate(context, dialogClass.getName(), args);
		dialogFragment.show(fragmentManager, tag);
	}

	public void popBackStackImmediate() {
		// Runs pending transactions synchronously; the boolean saying whether anything was popped
		// is discarded.
		fragmentManager.popBackStackImmediate();
	}

}
