package me.soundwave.soundwave.ui.list;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.model.Action;
import me.soundwave.soundwave.model.card.Card;
import me.soundwave.soundwave.ui.adapter.CardAdapter;
import me.soundwave.soundwave.ui.viewholder.SongActionCardViewHolder;

/**
 * ActivityList with the light card layout and SongActionCardViewHolder. Filtering and paging are
 * inherited unchanged.
 */
public class SongActivityList extends ActivityList {
    @Override
    protected CardAdapter<? extends Card> createAdapter() {
        return new CardAdapter<>(getActivity(),
                R.layout.activity_card_light, 2131165263,
                Action.class, SongActionCardViewHolder.class);
    }
}
