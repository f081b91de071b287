/*
 * Reuses the user row for picking users: unlike its parent it leaves the checkbox shown and checks
 * it from the item view's selected state, while the details text stays hidden.
 */
package com.ixnonex.soundwave.ui.viewholder;

import android.view.View;

import com.ixnonex.soundwave.core.model.User;

public class UserSelectViewHolder extends UserViewHolder {

    public UserSelectViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(User user) {
        userNameView.setText(user.getFullNameAbbreviated());
        imageLoader.displayUserImage(user.getImage(), userImageView);
        userSelectView.setChecked(itemView.isSelected());
        userDetailsView.setVisibility(View.GONE);
    }
}
