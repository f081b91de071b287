/*
 * Binds a compact card for a recent action on a song. It shows the acting user's image,
 * abbreviated name and how long ago the action happened, and it sets no click listeners itself.
 */
package com.ixnonex.soundwave.old.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.model.card.Action;
import com.ixnonex.soundwave.old.util.TimeHelper;

import me.soundwave.soundwave.R;

public class SongProfileRecentActionCardViewHolder extends ViewHolder<Action> {

	private final TextView nameField;
	private final TextView timeField;
	
	public SongProfileRecentActionCardViewHolder(View cardView) {
		super(cardView);
		nameField = (TextView) cardView.findViewById(R.id.user_name);
		timeField = (TextView) cardView.findViewById(R.id.time);
	}

	public void updateCardView(Action action, int position) {
		User user = action.getUser();
		imageLoader.displayImage(user.getImage(), mainImageView, getUserImageOptions());
		nameField.setText(user.getFullNameAbbreviated());
		// Both text views are used without null checks, so the layout must contain user_name and
		// time.
		timeField.setText(TimeHelper.getTinyRelativeTimeString(cardView.getContext(), action.getTime()));
	}
}
