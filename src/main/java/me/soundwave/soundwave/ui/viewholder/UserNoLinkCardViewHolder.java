/*
 * Shows a user card whose only action is the follow button. The parent's setup-time listeners are
 * disabled, and each bind points the injected follow listener at this user with the opposite of
 * their current follow state.
 */
package me.soundwave.soundwave.ui.viewholder;

import android.view.View;

import com.google.inject.Inject;

import me.soundwave.soundwave.event.listener.FollowButtonListener;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.ui.Refreshable;
import com.ixnonex.soundwave.old.ui.viewholder.UserCardViewHolder;

public class UserNoLinkCardViewHolder extends UserCardViewHolder {
    @Inject
    private FollowButtonListener followButtonListener;

    public UserNoLinkCardViewHolder(View view) {
        super(view);
    }

    /**
     * Empty, so none of the parent's default card click handlers are attached.
     */
    @Override
    public void setupCardListeners() {
    }

    @Override
    public void updateCardListeners(User card, Refreshable<User> refreshable, int listRow) {
        final User user = (User) card;

        synchronized (followButtonListener) {
            followButtonListener.setUser(user);
            // The action is the inverse of the current state: a user not yet followed gets
            // follow=true, and a followed user gets follow=false.
            followButtonListener.setFollow(!user.isFollowing());
            followButtonListener.setUserRefreshable(refreshable);

            // The listener is attached again on every bind, inside the same lock that set its
            // user, flag and refreshable.
            followButton.setOnClickListener(followButtonListener);
        }
    }
}
