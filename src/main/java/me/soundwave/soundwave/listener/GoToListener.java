package me.soundwave.soundwave.listener;

import android.content.Context;

import com.google.inject.Inject;

import me.soundwave.soundwave.ui.page.PageChanger;

import roboguice.RoboGuice;

/**
 * Base class for listeners that go to different pages.
 */
public abstract class GoToListener {

	/**
	 * Set by RoboGuice in the constructor, so subclasses can use it once their own constructor
	 * body runs.
	 */
	@Inject
	protected PageChanger pageChanger;
	
	public GoToListener(Context context) {
		RoboGuice.injectMembers(context, this);
	}
	
}
