/*
 * Binds a user card for a group's member list, where the follow button is reused as a role badge.
 * Creator and pending members show a badge with their own background and text, and all other
 * members hide it. No click listeners are attached.
 */
package me.soundwave.soundwave.ui.viewholder;

import android.view.View;

import me.soundwave.soundwave.model.UserToGroup;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.ui.Refreshable;
import com.ixnonex.soundwave.old.ui.viewholder.UserCardViewHolder;

public class UserToGroupCardViewHolder extends UserCardViewHolder {
    public UserToGroupCardViewHolder(View view) {
        super(view);
    }

    @Override
    public void setupCardListeners() {
    }

    @Override
    public void updateCardView(User card, int listRow) {
        super.updateCardView(card, listRow);

        final UserToGroup group = (UserToGroup) card;

        final boolean isCreator = group.isCreator();
        final boolean isPending = group.isPending();

        // Creator is checked before pending, so a user flagged both gets the creator look; the
        // third style applies only when neither is set.
        followButton.setBackgroundResource(isCreator ? 2131230881 :
                isPending ? 2131230882 : 2131230758);
        followButton.setText(isCreator ? 2131034428 :
                isPending ? 2131034429 : 2131034223);
        // Only creators and pending members see the badge, so the third background and text above
        // stay hidden.
        followButton.setVisibility((isCreator || isPending) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateCardListeners(User card, Refreshable<User> refreshable, int listRow) {}

}
