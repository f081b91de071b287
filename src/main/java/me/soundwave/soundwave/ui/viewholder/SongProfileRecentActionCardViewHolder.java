/*
 * Fills a song profile's recent-action card with the acting user's image, abbreviated name and the
 * action's time as a short relative string. Only updateCardView is overridden, so no listeners are
 * set here.
 */
package me.soundwave.soundwave.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.model.Action;
import me.soundwave.soundwave.model.User;
import me.soundwave.soundwave.util.TimeHelper;

/**
 * Card view holder for a recent action on a song profile
 */
public class SongProfileRecentActionCardViewHolder extends ViewHolder<Action> {
    private final TextView nameField;
    private final TextView timeField;

    public SongProfileRecentActionCardViewHolder(View cardView) {
        super(cardView);

        nameField = (TextView) cardView.findViewById(R.id.user_name_text_view);
        timeField = (TextView) cardView.findViewById(R.id.recent_action_time_field);
    }

    @Override
    public void updateCardView(Action action, int position) {
        // Both text fields are used without null checks, so the layout must contain
        // user_name_text_view and recent_action_time_field.
        User user = action.getUser();
        imageLoader.a(user.getImage(), mainImageView, getUserImageOptions());
        nameField.setText(user.getFullNameAbbreviated());
        timeField.setText(TimeHelper.getTinyRelativeTimeString(cardView.getContext(), action.getTime()));
    }
}
