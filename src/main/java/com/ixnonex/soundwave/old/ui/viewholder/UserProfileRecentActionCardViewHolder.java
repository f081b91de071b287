/*
 * Binds a recent action on a user profile as a small song card with art from getImageURL_200, the
 * artist and the title. The third text line is hidden on every bind, so only the song is shown.
 */
package com.ixnonex.soundwave.old.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.card.Action;

import me.soundwave.soundwave.R;

public class UserProfileRecentActionCardViewHolder extends ViewHolder<Action> {

	private final TextView artistField;
	private final TextView titleField;
	private final TextView otherField;
	
	public UserProfileRecentActionCardViewHolder(View cardView) {
		super(cardView);
		artistField = (TextView) cardView.findViewById(R.id.user_profile_box_song_card_artist);
		titleField = (TextView) cardView.findViewById(R.id.user_profile_box_song_card_title);
		otherField = (TextView) cardView.findViewById(R.id.user_profile_box_song_card_other);
	}

	public void updateCardView(Action action, int position) {
		Song song = action.getSong();

		imageLoader.displayImage(song.getImageURL_200(), mainImageView, getAlbumArtOptions());
		artistField.setText(song.getArtist());
		titleField.setText(song.getTitle());
		// Only the Action's song is read here; its user and time are not used by this card.
		otherField.setVisibility(View.GONE);
	}
}
