/*
 * With a user set, a click records a "shared_to" profile see-more event and then opens that user's
 * shared-to page. This listener takes a whole User rather than an id. With no user set, nothing
 * happens.
 */
package me.soundwave.soundwave.listener;

import android.content.Context;
import android.view.View;

import com.google.inject.Inject;

import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import me.soundwave.soundwave.model.User;

/**
 * Goes to a user shared to page.
 */
public class GoToUserSharedToPageListener extends GoToListener implements View.OnClickListener {

	private User user;

	@Inject
	private AnalyticsManager analyticsManager;

	@Inject
	public GoToUserSharedToPageListener(Context context) {
		super(context);
	}

	@Override
	public void onClick(View view) {
		if (user != null) {
			// Tracking sits inside the null check, so only clicks that navigate are recorded.
			analyticsManager.trackUserProfileSeeMore("shared_to");
			pageChanger.goToUserSharedToPage(user);
		}
	}

	public void setUser(User user) {
		this.user = user;
	}

}
