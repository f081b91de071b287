/*
 * Clickable text span holding a User; a click opens that user's page.
 */
package com.ixnonex.soundwave.old.ui.widget;

import android.text.style.ClickableSpan;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.google.inject.Inject;
import com.ixnonex.soundwave.old.log.Lg;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.ui.page.PageChangerLegacy;

import roboguice.RoboGuice;

public class UserSpan extends ClickableSpan {

	@Inject
	private PageChangerLegacy pageChanger;

	private User user;

	public UserSpan(User user) {
		super();
		this.user = user;
	}

	@Override
	public void onClick(View widget) {
		try {
			// Injection happens at click time with the clicked view's context, since the span is
			// built with only a User. Any exception is logged and reported to Crashlytics rather
			// than thrown out of the click.
			RoboGuice.injectMembers(widget.getContext(), this);
			this.pageChanger.goToUserPage(this.user);
		} catch (Exception exception) {
			Lg.e(this, "Failed to process UserSpan click", exception);
			Crashlytics.logException(exception);
		}
	}

	public User getUser() {
		return user;
	}
}
