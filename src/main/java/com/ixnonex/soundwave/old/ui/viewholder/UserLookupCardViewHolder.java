/*
 * Binds a minimal user lookup row with the user's image and abbreviated full name;
 * user_lookup_name must exist in the layout, because its text is set without a null check.
 */
package com.ixnonex.soundwave.old.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.ixnonex.soundwave.old.model.User;

import me.soundwave.soundwave.R;

public class UserLookupCardViewHolder extends ViewHolder<User> {
	
	private final TextView nameField;
	
	public UserLookupCardViewHolder(View cardView) {
		super(cardView);
		nameField = (TextView) cardView.findViewById(R.id.user_lookup_name);
	}
	
	public void updateCardView(User user, int position) {
		imageLoader.displayImage(user.getImage(), mainImageView, getUserImageOptions());
		nameField.setText(user.getFullNameAbbreviated());
	}

}
