/*
 * Turns the playlist card into a selectable item. It keeps the parent's name, image and count
 * binding, shows a checkbox that mirrors the PlaylistSelect card's selected flag, and routes taps
 * to the injected select listener instead of viewing or deleting.
 */
package me.soundwave.soundwave.ui.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.event.listener.PlaylistSelectListener;
import com.ixnonex.soundwave.old.model.PlaylistSelect;
import com.ixnonex.soundwave.old.model.card.Card;
import com.ixnonex.soundwave.old.ui.Refreshable;

public class PlaylistSelectCardViewHolder extends PlaylistCardViewHolder {
    private final ImageView checkBox;

    @Inject
    private PlaylistSelectListener playlistSelectListener;

    public PlaylistSelectCardViewHolder(View view) {
        super(view);
        checkBox = (ImageView) view.findViewById(R.id.playlist_select_checkbox);
        checkBox.setVisibility(View.VISIBLE);
        // This runs after the parent constructor, so it replaces the parent's tap handler and
        // removes its long-press delete.
        if (cardView != null) {
            cardView.setOnClickListener(playlistSelectListener);
            cardView.setOnLongClickListener(null);
        }
    }

    @Override
    public void updateCardView(Card card, int listRow) {
        super.updateCardView(card, listRow);

        final PlaylistSelect playlist = (PlaylistSelect) card;

        // The checkbox is null-checked here before setting its selected state.
        if (checkBox != null) {
            checkBox.setSelected(playlist.isSelected());
        }
    }

    /**
     * Does not call super, so the parent's view and delete listeners are never pointed at this
     * card; only the select listener is updated.
     */
    @Override
    public void updateCardListeners(Card card, Refreshable refreshable, int listRow) {
        final PlaylistSelect playlist = (PlaylistSelect) card;

        synchronized (playlistSelectListener) {
            playlistSelectListener.setPlaylistSelect(playlist);
        }
    }
}
