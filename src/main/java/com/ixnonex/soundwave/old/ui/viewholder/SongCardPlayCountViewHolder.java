/*
 * Song card that also shows the play count in the extra info line. The count picks the plural form
 * and also fills its placeholder, and any <...> tags are then removed.
 */
package com.ixnonex.soundwave.old.ui.viewholder;

import android.view.View;

import com.ixnonex.soundwave.old.model.Song;

import me.soundwave.soundwave.R;

public class SongCardPlayCountViewHolder extends SongCardViewHolder {

	public SongCardPlayCountViewHolder(View cardView) {
		super(cardView);

	}

	public void updateCardView(Song song, int position) {
		super.updateCardView(song, position);
		// This must come after the super call, which hides this field.
		extraInfoField.setVisibility(View.VISIBLE);
		int count = (int) song.getPlayCount();
		String playCountString = cardView.getResources().getQuantityString(
				R.plurals.play_count, count, count).replaceAll("\\<.*?\\>", "");
		extraInfoField.setText(playCountString);
	}
	
}
