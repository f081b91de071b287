package me.soundwave.soundwave.ui.viewholder;

import android.view.View;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.model.Song;

/**
 * A ViewHolder for a song card that shows the song and the number of likes
 */
public class SongCardLikeCountViewHolder extends SongCardViewHolder {

    public SongCardLikeCountViewHolder(View cardView) {
        super(cardView);
    }

    /**
     * Set the card data of this card view
     */
    @Override
    public void updateCardView(Song song, int position) {
        // The parent hides extraInfoField on every bind. It must run first, or it would undo the
        // VISIBLE set below.
        super.updateCardView(song, position);

        extraInfoField.setVisibility(View.VISIBLE);

        int likes = (int) song.getLikeCount();

        /* Use plurals for different like counts */
        String likeCountText = cardView.getResources().getQuantityString(
                R.plurals.likes_extended, likes, likes);
        // The non-greedy match strips each tag separately, for example "<b>5</b> likes" becomes "5
        // likes".
        likeCountText = likeCountText.replaceAll("\\<.*?>", ""); // Remove the HTML tags

        extraInfoField.setText(likeCountText);
    }
}
