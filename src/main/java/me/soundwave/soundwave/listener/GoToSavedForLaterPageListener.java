/*
 * With a user id set, a click first records a "saved_for_later" profile see-more event and then
 * opens that user's saved-for-later page. With no id set, nothing is tracked or opened.
 */
package me.soundwave.soundwave.listener;

import android.content.Context;
import android.view.View;

import com.google.inject.Inject;

import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;

/**
 * Goes to a user saved for later page.
 */
public class GoToSavedForLaterPageListener extends GoToListener implements View.OnClickListener {

	private String userId;

	@Inject
	private AnalyticsManager analyticsManager;

	@Inject
	public GoToSavedForLaterPageListener(Context context) {
		super(context);
	}

	@Override
	public void onClick(View view) {
		if (userId != null) {
			// Tracking sits inside the null check, so an event is recorded only for clicks that
			// navigate.
			analyticsManager.trackUserProfileSeeMore("saved_for_later");
			pageChanger.goToUserSavedForLaterPage(userId);
		}
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
