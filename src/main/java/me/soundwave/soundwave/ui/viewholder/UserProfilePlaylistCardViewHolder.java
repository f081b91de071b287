/*
 * Binds a PlaylistItem on a user profile to a card with the song's getImageURL_200 image, its
 * artist and title, and the contributor's abbreviated name when one is set. It shares the artist,
 * title and other layout ids with the other profile cards.
 */
package me.soundwave.soundwave.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.model.PlaylistItem;
import me.soundwave.soundwave.model.Song;
import me.soundwave.soundwave.model.User;

public class UserProfilePlaylistCardViewHolder extends ViewHolder<PlaylistItem> {

    private final TextView titleField;
    private final TextView artistField;
    private final TextView otherField;

    public UserProfilePlaylistCardViewHolder(View cardView) {
        super(cardView);

        artistField = (TextView) cardView.findViewById(R.id.artist_field);
        titleField = (TextView) cardView.findViewById(R.id.title_field);
        otherField = (TextView) cardView.findViewById(R.id.other_field);
    }

    @Override
    public void updateCardView(PlaylistItem playlistItem, int position) {
        Song song = playlistItem.getSong();
        User contributor = playlistItem.getContributor();

        // Load the main image
        imageLoader.a(song.getImageURL_200(),
                mainImageView,
                getAlbumArtOptions());

        artistField.setText(song.getArtist());
        titleField.setText(song.getTitle());

        // A null contributor hides the third field. Otherwise the field is shown again, because a
        // recycled card may have been hidden by an earlier item that had no contributor.
        if (contributor == null) {
            otherField.setVisibility(View.GONE);
        } else {
            otherField.setText(contributor.getFullNameAbbreviated());
            otherField.setVisibility(View.VISIBLE);
        }
    }
}
