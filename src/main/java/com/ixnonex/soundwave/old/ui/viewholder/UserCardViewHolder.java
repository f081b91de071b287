/*
 * Binds a user card with the user's image, humdinger text, abbreviated name, play count and an
 * optional follow button. The follow listener is attached once and re-targeted at the bound user
 * by updateCardListeners. The action time view is hidden once at construction, and this class
 * never shows it again.
 */
package com.ixnonex.soundwave.old.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.event.listener.FollowUserListener;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.util.UserCardHelper;

import me.soundwave.soundwave.R;

public class UserCardViewHolder extends ViewHolder<User> {

	@Inject protected FollowUserListener followUserListener;
	@Inject protected UserCardHelper userCardHelper;
	
	protected final TextView actionTime;
	protected final TextView followButton;
	protected final TextView humdingerField;
	protected final TextView nameField;
	protected final TextView playsField;

	public UserCardViewHolder(View cardView) {
		super(cardView);
		actionTime = (TextView) cardView.findViewById(R.id.action_time);
		followButton = (TextView) cardView.findViewById(R.id.follow_button);
		humdingerField = (TextView) cardView.findViewById(R.id.humdinger);
		nameField = (TextView) cardView.findViewById(R.id.user_name);
		playsField = (TextView) cardView.findViewById(R.id.user_plays);
		
		setupCardListeners();

		// The layout may lack action_time, hence the guard. No bind method touches this view, so
		// hiding it once is enough.
		if (actionTime != null) {
			actionTime.setVisibility(View.GONE);
		}
	}

	public void setupCardListeners() {
		if (followButton != null) {
			followButton.setOnClickListener(followUserListener);
		}
	}
	
	@Override
	public void updateCardView(User user, int position) {
		imageLoader.displayImage(user.getImage(), mainImageView,
				getUserImageOptions());
		humdingerField.setText(user.getHumdinger());
		nameField.setText(user.getFullNameAbbreviated());
		userCardHelper.updatePlaysField(playsField, user);
		if (followButton != null) {
			userCardHelper.updateFollowButton(followButton, user);
		}
	}
	
	@Override
	public void updateCardListeners(User user, Integer currentSongId, int position) {
		// The user and currentSongId are forwarded unchanged, so the follow listener carries the
		// user most recently passed here.
		userCardHelper.updateFollowListener(followUserListener, user, currentSongId);
	}
	
}
