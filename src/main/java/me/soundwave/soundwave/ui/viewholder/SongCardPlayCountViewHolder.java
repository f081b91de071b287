package me.soundwave.soundwave.ui.viewholder;

import android.view.View;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.model.Song;

/**
 * A ViewHolder for a song card that shows the song and the number of plays
 */
public class SongCardPlayCountViewHolder extends SongCardViewHolder {


    public SongCardPlayCountViewHolder(View cardView) {
        super(cardView);
    }

    /**
     * Set the card data of this card view
     */
    @Override
    public void updateCardView(Song song, int position) {
        // This must come first, because the parent hides extraInfoField on every bind.
        super.updateCardView(song, position);

        extraInfoField.setVisibility(View.VISIBLE);

        int plays = (int) song.getPlayCount();

        /* Use plurals for different play counts */
        String playCountText = cardView.getResources().getQuantityString(
                R.plurals.plays_extended, plays, plays);
        // Each tag is removed separately, for example "<b>12</b> plays" becomes "12 plays".
        playCountText = playCountText.replaceAll("\\<.*?>", ""); // Remove the HTML tags

        extraInfoField.setText(playCountText);
    }
}
