/*
 * Fills a recent-action card on a user profile with the action's song image, artist and title. It
 * uses the same artist, title and other layout ids as the profile playlist and song cards, but
 * always hides the third field.
 */
package me.soundwave.soundwave.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.model.Action;
import me.soundwave.soundwave.model.Song;

public class UserProfileRecentActionCardViewHolder extends ViewHolder<Action> {

    private final TextView titleField;
    private final TextView artistField;
    private final TextView otherField;

    public UserProfileRecentActionCardViewHolder(View cardView) {
        super(cardView);

        artistField = (TextView) cardView.findViewById(R.id.artist_field);
        titleField = (TextView) cardView.findViewById(R.id.title_field);
        otherField = (TextView) cardView.findViewById(R.id.other_field);
    }

    @Override
    public void updateCardView(Action action, int position) {
        Song song = action.getSong();

        // Load the main image
        imageLoader.a(song.getImageURL_200(),
                mainImageView,
                getAlbumArtOptions());

        artistField.setText(song.getArtist());
        titleField.setText(song.getTitle());

        // Hidden on every bind because this card has nothing to show in that field.
        otherField.setVisibility(View.GONE);
    }
}
