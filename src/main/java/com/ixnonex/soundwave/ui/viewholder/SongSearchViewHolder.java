/*
 * Binds a Song into a search-result row: artwork through the shared image loader, artist and title
 * text, and a tick or untick icon.
 */
package com.ixnonex.soundwave.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnonex.soundwave.core.model.Song;

import me.soundwave.soundwave.R;

public class SongSearchViewHolder extends ViewHolder<Song> {

    private final ImageView songImageView;
    private final TextView artistTextView;
    private final TextView titleTextView;
    private final View checkIndicator;

    public SongSearchViewHolder(View view) {
        super(view);
        songImageView = (ImageView) view.findViewById(R.id.song_image);
        artistTextView = (TextView) view.findViewById(R.id.song_artist);
        titleTextView = (TextView) view.findViewById(R.id.song_title);
        checkIndicator = view.findViewById(R.id.check_indicator);
    }

    @Override
    public void bind(Song song) {
        imageLoader.displaySongImage(song.getImage(), songImageView);
        artistTextView.setText(song.getArtist());
        titleTextView.setText(song.getTitle());
        // The icon is chosen from the item view's selected state at bind time, so marking the row
        // selected changes the icon only after bind runs again.
        checkIndicator.setBackgroundResource(itemView.isSelected() ? R.drawable.icon_tick : R.drawable.icon_untick);
    }
}
