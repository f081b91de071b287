/*
 * Binds a small playlist song card on a user profile, with art from getImageURL_200, the artist
 * and title, plus the contributor's name when the item has one.
 */
package com.ixnonex.soundwave.old.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.ixnonex.soundwave.old.model.PlaylistItem;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.User;

import me.soundwave.soundwave.R;

public class UserProfilePlaylistCardViewHolder extends ViewHolder<PlaylistItem> {

	private final TextView artistField;
	private final TextView titleField;
	private final TextView otherField;
	
	public UserProfilePlaylistCardViewHolder(View cardView) {
		super(cardView);
		artistField = (TextView) cardView.findViewById(R.id.user_profile_box_song_card_artist);
		titleField = (TextView) cardView.findViewById(R.id.user_profile_box_song_card_title);
		otherField = (TextView) cardView.findViewById(R.id.user_profile_box_song_card_other);
	}

	public void updateCardView(PlaylistItem playlistItem, int position) {
		Song song = playlistItem.getSong();
		User user = playlistItem.getContributor();

		imageLoader.displayImage(song.getImageURL_200(), mainImageView, getAlbumArtOptions());
		artistField.setText(song.getArtist());
		titleField.setText(song.getTitle());
		// Both branches set visibility, so a holder that hid this line for an item with no
		// contributor shows it again for one that has a contributor.
		if (user == null) {
			otherField.setVisibility(View.GONE);
		} else {
			otherField.setText(user.getFullNameAbbreviated());
			otherField.setVisibility(View.VISIBLE);
		}
	}
}
