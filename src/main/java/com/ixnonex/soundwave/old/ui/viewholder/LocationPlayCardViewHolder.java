/*
 * Shows one song played at a location: album art, artist, title, a preview button and a relative
 * time that is hidden when the play has none. The constructor attaches a song-page listener to the
 * card and a preview listener to the button, once. updateCardListeners then points both at the
 * current song on every bind, so taps act on the item now shown.
 */
package com.ixnonex.soundwave.old.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.event.listener.SongPreviewListener;
import com.ixnonex.soundwave.old.listener.GoToSongPageListener;
import com.ixnonex.soundwave.old.model.LocationPlay;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.player.PlayStateManager;
import com.ixnonex.soundwave.old.util.SongPreviewHelper;
import com.ixnonex.soundwave.old.util.TimeHelper;

import me.soundwave.soundwave.R;

public class LocationPlayCardViewHolder extends ViewHolder<LocationPlay> {
    @Inject
    private GoToSongPageListener goToSongPageListener;
    @Inject
    private PlayStateManager playStateManager;
    @Inject
    private SongPreviewHelper songPreviewHelper;
    @Inject
    private SongPreviewListener songPreviewListener;
    private final TextView timeField;
    private final TextView artistField;
    private final TextView titleField;
    private final ImageView previewButton;
    private final ProgressBar previewButtonPending;

    public LocationPlayCardViewHolder(final View view) {
        super(view);

        timeField = (TextView) view.findViewById(R.id.message_date);
        artistField = (TextView) view.findViewById(R.id.song_artist);
        titleField = (TextView) view.findViewById(R.id.song_title);
        previewButton = (ImageView) view.findViewById(R.id.preview_button);
        previewButtonPending = (ProgressBar) view.findViewById(R.id.preview_button_pending);

        // Card and preview button are optional; a missing view simply gets no listener.
        if (cardView != null) {
            cardView.setOnClickListener(goToSongPageListener);
        }
        if (previewButton != null) {
            previewButton.setOnClickListener(songPreviewListener);
        }
    }

    @Override
    public void updateCardView(LocationPlay locationPlay, int position) {
        Song song = locationPlay.getSong();

        // Populate the album image.
        imageLoader.displayImage(song.getImageURL(), mainImageView, getAlbumArtOptions());

        // Artist and title.
        artistField.setText(song.getArtist());
        titleField.setText(song.getTitle());

        // The helper sets up the preview button and its pending spinner for this song and adapter
        // position.
        songPreviewHelper.updatePreviewButton(previewButton, previewButtonPending, song, position);

        // Relative time.
        long time = locationPlay.getTime();
        // A time of 0 means no timestamp, so the field is hidden; the else branch makes it visible
        // again, because a recycled view may have been hidden by an earlier item.
        if (time == 0) {
            timeField.setVisibility(View.GONE);
        } else {
            timeField.setVisibility(View.VISIBLE);

            // Uses the full relative string, not the tiny form used on the other cards.
            CharSequence timeText = TimeHelper.getRelativeTimeString(cardView.getContext(), time);
            timeField.setText(timeText);
        }
    }

    @Override
    public void updateCardListeners(LocationPlay locationPlay, Integer valueId, int position) {
        // All views include a preview button; update listener to play/pause the song.
        songPreviewHelper.updatePreviewListener(songPreviewListener, locationPlay.getSong(), position);

        // Set under the listener's lock; a card tap then opens this song's page.
        synchronized (goToSongPageListener) {
            goToSongPageListener.setSong(locationPlay.getSong());
        }
    }
}
