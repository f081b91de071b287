/*
 * An ActivityList that keeps all of its filtering, paging and request logic, and swaps in the
 * light card layout and the song action view holder.
 */
package me.soundwave.soundwave.ui.list;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.model.card.Action;
import com.ixnonex.soundwave.old.model.card.Card;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;
import com.ixnonex.soundwave.old.ui.viewholder.SongActionCardViewHolder;

public class SongActivityList extends ActivityList {
    @Override
    protected CardAdapter<? extends Card> createAdapter() {
        return new CardAdapter<>(getActivity(),
                R.layout.activity_card_light, 2131165263,
                Action.class, SongActionCardViewHolder.class);
    }
}
