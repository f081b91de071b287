/*
 * Shows a song played at a location. Tapping the whole card opens the song page, and the preview
 * button starts a preview. updateCardView fills album art, artist, title, preview state and a
 * relative time. updateCardListeners retargets the preview and song-page listeners to the
 * location's song, so it must follow each bind.
 */
package me.soundwave.soundwave.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.event.listener.SongPreviewListener;
import me.soundwave.soundwave.listener.GoToSongPageListener;
import me.soundwave.soundwave.model.LocationPlay;
import me.soundwave.soundwave.model.Song;
import me.soundwave.soundwave.player.PlayStateManager;
import me.soundwave.soundwave.util.SongPreviewHelper;
import me.soundwave.soundwave.util.TimeHelper;

public class LocationPlayCardViewHolder extends ViewHolder<LocationPlay> {
    @Inject
    private GoToSongPageListener goToSongPageListener;
    @Inject
    private PlayStateManager playStateManager;
    @Inject
    private SongPreviewListener songPreviewListener;
    @Inject
    private SongPreviewHelper songPreviewHelper;

    private final TextView timeField;
    private final TextView artistField;
    private final TextView titleField;
    private final ImageView previewButton;
    private final ProgressBar previewButtonPending;

    public LocationPlayCardViewHolder(View view) {
        super(view);

        timeField = (TextView) view.findViewById(R.id.groupChatRowDate);
        artistField = (TextView) view.findViewById(R.id.songListRowTrackArtist);
        titleField = (TextView) view.findViewById(R.id.songListRowTrackTitle);
        previewButton = (ImageView) view.findViewById(R.id.previewMediaImageButton);
        previewButtonPending = (ProgressBar) view.findViewById(R.id.previewMediaPending);

        // The whole card is the click target for the song page; the listener keeps its attachment
        // and only its song changes per bind.
        if (cardView != null) {
            cardView.setOnClickListener(goToSongPageListener);
        }

        if (previewButton != null) {
            previewButton.setOnClickListener(songPreviewListener);
        }
    }

    @Override
    public void updateCardView(LocationPlay location, int position) {
        // The song is used without a null check, here and in updateCardListeners.
        Song song = location.getSong();

        imageLoader.a(song.getImageURL(), mainImageView, getAlbumArtOptions());

        artistField.setText(song.getArtist());

        titleField.setText(song.getTitle());

        songPreviewHelper.updatePreviewButton(previewButton, previewButtonPending, song, position);

        // A time of 0 hides the time view; any other value is formatted directly, with no scaling.
        long time = location.getTime();

        if (time == 0) {
            timeField.setVisibility(View.GONE);
        } else {
            timeField.setVisibility(View.VISIBLE);
            CharSequence dateLabel = TimeHelper.getRelativeTimeString(cardView.getContext(), time);
            timeField.setText(dateLabel);
        }
    }

    @Override
    public void updateCardListeners(LocationPlay location, Integer extraData, int position) {
        songPreviewHelper.updatePreviewListener(songPreviewListener, location.getSong(), position);

        // The song is set inside a lock on the listener, so it does not interleave with other code
        // synchronizing on the same object.
        synchronized (goToSongPageListener) {
            goToSongPageListener.setSong(location.getSong());
        }
    }
}
