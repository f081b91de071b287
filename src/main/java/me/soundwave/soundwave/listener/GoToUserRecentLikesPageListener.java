/*
 * With a user id set, a click records a "likes" profile see-more event and then opens that user's
 * recent-likes page. With no id set, nothing is tracked or opened.
 */
package me.soundwave.soundwave.listener;

import android.content.Context;
import android.view.View;

import com.google.inject.Inject;

import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;

/**
 * Goes to a user likes page.
 */
public class GoToUserRecentLikesPageListener extends GoToListener implements View.OnClickListener {

	private String userId;

	@Inject
	private AnalyticsManager analyticsManager;

	@Inject
	public GoToUserRecentLikesPageListener(Context context) {
		super(context);
	}

	@Override
	public void onClick(View view) {
		if (userId != null) {
			// Tracking sits inside the null check, so only clicks that navigate are recorded.
			analyticsManager.trackUserProfileSeeMore("likes");
			pageChanger.goToUserRecentLikesPage(userId);
		}
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
}
