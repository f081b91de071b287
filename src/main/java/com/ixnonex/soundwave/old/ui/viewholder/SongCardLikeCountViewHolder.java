/*
 * Song card that also shows the like count in the extra info line, as a plural string with each
 * <...> tag removed by a non-greedy regex.
 */
package com.ixnonex.soundwave.old.ui.viewholder;

import android.view.View;

import com.ixnonex.soundwave.old.model.Song;

import me.soundwave.soundwave.R;

public class SongCardLikeCountViewHolder extends SongCardViewHolder {

	public SongCardLikeCountViewHolder(View cardView) {
		super(cardView);
	}

	public void updateCardView(Song song, int position) {
		super.updateCardView(song, position);
		// This must follow the super call, which sets this field to GONE.
		extraInfoField.setVisibility(View.VISIBLE);
		int count = (int) song.getLikeCount();
		String likeCountString = cardView.getResources().getQuantityString(
				R.plurals.times, count, count).replaceAll("\\<.*?\\>", "");
		extraInfoField.setText(likeCountString);
	}
	
}
