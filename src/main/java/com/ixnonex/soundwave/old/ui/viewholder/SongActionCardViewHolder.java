/*
 * Binds a card for the user behind an action: image, humdinger text, abbreviated name, play count,
 * an optional follow button and how long ago the action happened. The follow listener is attached
 * once in the constructor. updateCardListeners then re-targets it at the bound user and current
 * song id, so tapping follow acts on the latest user passed in.
 */
package com.ixnonex.soundwave.old.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.event.listener.FollowUserListener;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.model.card.Action;
import com.ixnonex.soundwave.old.util.TimeHelper;
import com.ixnonex.soundwave.old.util.UserCardHelper;

import me.soundwave.soundwave.R;

public class SongActionCardViewHolder extends ViewHolder<Action> {

	@Inject protected FollowUserListener followUserListener;
	@Inject protected UserCardHelper userCardHelper;
	
	protected final TextView actionTime;
	protected final ImageView checkIndicator;
	protected final TextView followButton;
	protected final TextView humdingerField;
	protected final TextView nameField;
	protected final TextView playsField;

	public SongActionCardViewHolder(View cardView) {
		super(cardView);
		actionTime = (TextView) cardView.findViewById(R.id.action_time);
		checkIndicator = (ImageView) cardView.findViewById(R.id.user_select);
		followButton = (TextView) cardView.findViewById(R.id.follow_button);
		humdingerField = (TextView) cardView.findViewById(R.id.humdinger);
		nameField = (TextView) cardView.findViewById(R.id.user_name);
		playsField = (TextView) cardView.findViewById(R.id.user_plays);
		
		setupCardListeners();
	}

	/**
	 * A layout without a follow button is allowed; updateCardView repeats the same null guard.
	 */
	public void setupCardListeners() {
		if (followButton != null) {
			followButton.setOnClickListener(followUserListener);
		}
	}

	// Used for initial binding
	@Override
	public void updateCardView(Action action, int position) {
		User user = action.getUser();
		imageLoader.displayImage(user.getImage(), mainImageView,
				getUserImageOptions());
		// The humdinger, name and action time fields are used without null checks, so the card
		// layout must contain them.
		humdingerField.setText(user.getHumdinger());
		nameField.setText(user.getFullNameAbbreviated());
		userCardHelper.updatePlaysField(playsField, user);
		if (followButton != null) {
			userCardHelper.updateFollowButton(followButton, user);
		}

		actionTime.setText(TimeHelper.getTinyRelativeTimeString(
				cardView.getContext(), action.getTime()));
	}

	// Used for updating listeners
	@Override
	public void updateCardListeners(Action action, Integer currentSongId,
			int position) {
		User user = action.getUser();
		// currentSongId is an Integer and is forwarded unchanged, so a null from the caller
		// reaches the helper as is.
		userCardHelper.updateFollowListener(followUserListener, user, currentSongId);
	}

}
