/*
 * Shows a user's image and abbreviated full name on a lookup card; nothing else is bound and no
 * listeners are set.
 */
package me.soundwave.soundwave.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.model.User;

/**
 * A ViewHolder for a UserLookupCard, which shows the user's name and image
 */
public class UserLookupCardViewHolder extends ViewHolder<User> {

    private final TextView nameField;

    public UserLookupCardViewHolder(View cardView) {
        super(cardView);

        // This looks up user_name rather than the user_name_text_view id used by the other user
        // cards, so this card's layout must provide user_name.
        nameField = (TextView) cardView.findViewById(R.id.user_name);
    }

    @Override
    public void updateCardView(User user, int position) {
        imageLoader.a(user.getImage(), mainImageView, getUserImageOptions());
        nameField.setText(user.getFullNameAbbreviated());
    }
}
