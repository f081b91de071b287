package me.soundwave.soundwave.ui.widget;

import android.text.style.ClickableSpan;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.google.inject.Inject;

import me.soundwave.soundwave.log.Lg;
import me.soundwave.soundwave.ui.page.PageChanger;

import roboguice.RoboGuice;

/**
 * Clickable text span that opens the song comments page for its tag.
 */
public class HashTagSpan extends ClickableSpan {
	
	// Injected dependencies
	@Inject
	private PageChanger pageChanger;

	/** The tag. */
	private String tag;
	
	/**
	 * Instantiates a new hash tag span.
	 *
	 * @param tag the tag
	 */
	public HashTagSpan(String tag) {
		super();
		this.tag = tag;
	}

	@Override
	public void onClick(View widget) {
		try {
			// The span has no context of its own, so its members are injected from the clicked
			// view's context on every click.
			RoboGuice.injectMembers(widget.getContext(), this);
			pageChanger.goToSongCommentsHashTagPage(tag);
		} catch (Exception e) {
			Lg.e(this, "Failed to process HashTag click", e);
			Crashlytics.logException(e);
		}
	}

	/**
	 * Gets the tag.
	 *
	 * @return the tag
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * Sets the tag.
	 *
	 * @param tag the new tag
	 */
	protected void setTag(String tag) {
		this.tag = tag;
	}
}
