/*
 * Shows a song card in a selection list. It reuses the parent song binding, hides the preview
 * button, shows a checkbox that mirrors the LatestPlaySelect card's selected flag, and turns off
 * both setup-time and per-card listeners.
 */
package me.soundwave.soundwave.ui.viewholder;

import android.view.View;
import android.widget.ImageView;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.model.LatestPlaySelect;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.ui.Refreshable;
import com.ixnonex.soundwave.old.ui.viewholder.SongCardViewHolder;

public class LatestPlaySelectCardViewHolder extends SongCardViewHolder {
    private final ImageView checkBox;

    public LatestPlaySelectCardViewHolder(View view) {
        super(view);
        checkBox = (ImageView) view.findViewById(R.id.latestplay_select_checkbox);
    }

    @Override
    public void setupCardListeners() {}

    @Override
    public void updateCardView(Song card, int listRow) {
        super.updateCardView(card, -1);

        // Preview is hidden and the checkbox shown after the parent binds, so these settings
        // override whatever the parent set.
        previewButton.setVisibility(View.GONE);
        checkBox.setVisibility(View.VISIBLE);

        final LatestPlaySelect latestPlay = (LatestPlaySelect) card;

        checkBox.setSelected(latestPlay.isSelected());
    }

    @Override
    public void updateCardListeners(Song card, Refreshable<Song> refreshable, int listRow) {}
}
