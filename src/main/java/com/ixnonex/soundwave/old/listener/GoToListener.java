/*
 * Base for navigation listeners. The constructor injects the shared page changer from the given
 * context so that subclasses can use it.
 */
package com.ixnonex.soundwave.old.listener;

import android.content.Context;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.ui.page.PageChangerLegacy;

import roboguice.RoboGuice;

public abstract class GoToListener {
	@Inject protected PageChangerLegacy pageChanger;
	
	public GoToListener(Context context) {
		RoboGuice.injectMembers(context, this);
	}
}
