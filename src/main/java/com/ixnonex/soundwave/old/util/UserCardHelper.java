/*
 * Binds a user's data to card views: the play-count text, the follow button and its state, and the
 * follow listener. The button's look comes from comparing the user with the session user and from
 * the user's follow and invite flags.
 */
package com.ixnonex.soundwave.old.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.old.event.listener.FollowUserListener;
import com.ixnonex.soundwave.old.model.FollowOperation;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.util.StringUtils;

import me.soundwave.soundwave.R;

import roboguice.RoboGuice;

public class UserCardHelper {
	
	@Inject
	private Resources resources;
	@Inject
	private UserSession userSession;
	
	@Inject
	public UserCardHelper(Context context) {
	    RoboGuice.injectMembers(context, this);
	}

	public void updatePlaysField(TextView tw, User user) {
		// The play count picks the plural form after an int cast, fills the format, and the result
		// is parsed as HTML markup.
		tw.setText(Html.fromHtml(resources.getQuantityString(R.plurals.play_count, (int) user.getPlayCount(), user.getPlayCount())));
	}

	public void updateFollowButtonWithText(TextView followButton, User user) {
		updateFollowButton(followButton, user);
		// The visibility and selected state are set first; the label then follows only
		// isFollowing, whatever the invite state.
		followButton.setText(user.isFollowing() ? R.string.following : R.string.follow);
	}

	public void updateFollowButton(TextView followButton, User user) {
		// On the signed-in user's own card the follow button is removed.
		if (StringUtils.areEquals(userSession.getUserId(), user.getId())) {
			followButton.setVisibility(View.GONE);

		} else {
			followButton.setVisibility(View.VISIBLE);
			// The button is selected only in the FOLLOWING state; every invite state leaves it
			// unselected.
			followButton.setSelected(findStatus(user) == FollowOperation.FOLLOWING);
		}
	}

	public void updateFollowListener(FollowUserListener followUserListener, User user, Integer refreshId) {
		
		// Both setters run under the listener's monitor, so code that locks it never sees a new
		// user with an old refresh id.
		synchronized (followUserListener) {

			followUserListener.setUser(user);
			followUserListener.setRefreshId(refreshId);
		}
	}

	private FollowOperation findStatus(User user) {

		// Users on the service get FOLLOWING or FOLLOW. For other users INVITED is checked before
		// INVITING, and INVITE is the fallback.
		return user.isOnSoundwave() ?
				(user.isFollowing() ? FollowOperation.FOLLOWING : FollowOperation.FOLLOW) :
					(user.isInvited() ? FollowOperation.INVITED :
						(user.isInviting() ? FollowOperation.INVITING : FollowOperation.INVITE));
	}
	
}
