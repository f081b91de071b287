/*
 * Shows a song on a user profile card with its image, artist, title, and a pluralized play count
 * in the third field.
 */
package me.soundwave.soundwave.ui.viewholder;

import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.model.Song;

public class UserProfileSongCardViewHolder extends ViewHolder<Song> {

    private final TextView titleField;
    private final TextView artistField;
    private final TextView otherField;

    public UserProfileSongCardViewHolder(View cardView) {
        super(cardView);

        artistField = (TextView) cardView.findViewById(R.id.artist_field);
        titleField = (TextView) cardView.findViewById(R.id.title_field);
        otherField = (TextView) cardView.findViewById(R.id.other_field);
    }

    @Override
    public void updateCardView(Song song, int position) {
        Resources resources = cardView.getResources();

        // Load the main image
        imageLoader.a(song.getImageURL_200(),
                mainImageView,
                getAlbumArtOptions());

        // Long.intValue keeps the low 32 bits, so the int matches the play count only while the
        // count fits in int range.
        int plays = new Long(song.getPlayCount()).intValue();
        // The count both picks the plural form and fills the format argument; in English, 1
        // selects the singular string.
        String playString = resources.getQuantityString(
                R.plurals.plays_extended, plays, plays);

        artistField.setText(song.getArtist());
        titleField.setText(song.getTitle());
        // Html.fromHtml parses any markup in the plural string, and toString keeps only its text.
        otherField.setText(Html.fromHtml(playString).toString());
    }
}
