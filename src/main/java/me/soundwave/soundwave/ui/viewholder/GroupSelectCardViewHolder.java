/*
 * Reuses the group card layout and binding, then adds a selection checkbox whose state follows the
 * GroupSelect card. Per-card listeners are switched off.
 */
package me.soundwave.soundwave.ui.viewholder;

import android.view.View;
import android.widget.ImageView;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.model.card.Card;
import me.soundwave.soundwave.model.card.GroupSelect;
import com.ixnonex.soundwave.old.ui.Refreshable;

public class GroupSelectCardViewHolder extends GroupCardViewHolder {
    private final ImageView checkBox;

    public GroupSelectCardViewHolder(View view) {
        super(view);
        checkBox = (ImageView) view.findViewById(R.id.music_select_checkbox);
    }

    @Override
    public void updateCardView(Card card, int listRow) {
        super.updateCardView(card, listRow);

        final GroupSelect group = (GroupSelect) card;

        // setSelected drives the checkbox's selected look; the card must be a GroupSelect or the
        // cast throws.
        checkBox.setSelected(group.isSelected());
    }

    /**
     * Left empty, so the parent never points its image listener at this card's group.
     */
    @Override
    public void updateCardListeners(Card card, Refreshable refreshable, int listRow) {}
}
