/*
 * Shows a user list whose cards are UserToGroup items bound through UserToGroupCardViewHolder, by
 * swapping in a different card adapter.
 */
package me.soundwave.soundwave.ui.page;

import me.soundwave.soundwave.model.UserToGroup;
import com.ixnonex.soundwave.old.model.card.Card;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;
import me.soundwave.soundwave.ui.viewholder.UserToGroupCardViewHolder;

public class UserToGroupList extends UserList {
    @Override
    protected CardAdapter<? extends Card> createAdapter() {
        // The two numeric resource ids and the card and holder classes are passed straight to the
        // adapter, which builds each row from them.
        return new CardAdapter(getActivity(), 2130903166,
                2131165263, UserToGroup.class, UserToGroupCardViewHolder.class);
    }
}
