/*
 * Binds a song on a user profile as a small card with art from getImageURL_200, the artist, the
 * title and a play count line built from the play_count plural.
 */
package com.ixnonex.soundwave.old.ui.viewholder;

import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.ixnonex.soundwave.old.model.Song;

import me.soundwave.soundwave.R;

public class UserProfileSongCardViewHolder extends ViewHolder<Song> {

	private final TextView artistField;
	private final TextView titleField;
	private final TextView otherField;
	
	public UserProfileSongCardViewHolder(View cardView) {
		super(cardView);
		artistField = (TextView) cardView.findViewById(R.id.user_profile_box_song_card_artist);
		titleField = (TextView) cardView.findViewById(R.id.user_profile_box_song_card_title);
		otherField = (TextView) cardView.findViewById(R.id.user_profile_box_song_card_other);
	}

	public void updateCardView(Song song, int position) {
		Resources resources = cardView.getResources();

		imageLoader.displayImage(song.getImageURL_200(), mainImageView,
				getAlbumArtOptions());

		int count = Long.valueOf(song.getPlayCount()).intValue();

		artistField.setText(song.getArtist());
		titleField.setText(song.getTitle());
		// Html.fromHtml parses the plural text and toString keeps only its plain characters, so an
		// HTML parser drops the markup here, where the count cards use a regex instead.
		otherField.setText(Html.fromHtml(resources.getQuantityString(R.plurals.play_count, count, count)).toString());
	}

}
