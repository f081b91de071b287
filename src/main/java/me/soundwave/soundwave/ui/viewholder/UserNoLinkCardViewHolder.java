package me.soundwave.soundwave.ui.viewholder;

import android.view.View;

import me.soundwave.soundwave.model.User;
import me.soundwave.soundwave.model.card.Card;
import me.soundwave.soundwave.ui.Refreshable;

/**
 * User card whose body links nowhere; only the follow button is wired.
 */
public class UserNoLinkCardViewHolder extends UserCardViewHolder {
    public UserNoLinkCardViewHolder(View view) {
        super(view);
    }

    @Override
    public void setupCardListeners() {
    }

    @Override
    public void updateCardListeners(Card card, Refreshable refreshable, int listRow) {
        final User user = (User) card;

        synchronized (followButtonListener) {
            followButtonListener.setUser(user);
            // The button does the opposite of the current state: a followed user gets an unfollow
            // action.
            followButtonListener.setFollow(!user.isFollowing());
            followButtonListener.setRefreshable(refreshable);

            followButton.setOnClickListener(followButtonListener);
        }
    }
}
