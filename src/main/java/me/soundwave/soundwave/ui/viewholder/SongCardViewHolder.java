/*
 * Binds a Song to a card showing album art, artist, title and a preview button, and hides the
 * extra-info and time fields, which subclasses can show again. The preview listener is attached
 * once in the constructor. updateCardView resets the views for the song, and updateCardListeners
 * loads the song and position into that listener.
 */
package me.soundwave.soundwave.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.event.listener.SongPreviewListener;
import me.soundwave.soundwave.model.Song;
import me.soundwave.soundwave.player.PlayStateManager;
import me.soundwave.soundwave.util.SongPreviewHelper;

/**
 * A ViewHolder for a song card, which show the song image, artist, and title.
 * In addition a preview button is shown.
 */
public class SongCardViewHolder extends ViewHolder<Song> {

    @Inject
    private SongPreviewListener songPreviewListener;

    @Inject
    private SongPreviewHelper songPreviewHelper;

    @Inject
    private PlayStateManager playStateManager;

    /**
     * Protected so subclasses can fill and show extraInfoField after calling this class's
     * updateCardView.
     */
    protected final TextView artistField;
    protected final TextView extraInfoField;
    protected final TextView timeField;
    protected final TextView titleField;
    protected final ImageView previewButton;
    protected final ProgressBar previewButtonPending;

    public SongCardViewHolder(View cardView) {
        super(cardView);

        artistField = (TextView) cardView.findViewById(R.id.artist_name_text_view);
        extraInfoField = (TextView) cardView.findViewById(R.id.extra_info);
        timeField = (TextView) cardView.findViewById(R.id.time_field);
        titleField = (TextView) cardView.findViewById(R.id.song_name_text_view);
        previewButton = (ImageView) cardView.findViewById(R.id.song_preview);
        previewButtonPending = (ProgressBar) cardView.findViewById(R.id.song_preview_pending);

        // A layout without a preview button skips the listener.
        setupCardListeners();
    }

    /**
     * Set listeners that only need to be set once
     */
    public void setupCardListeners() {
        if (previewButton != null) {
            previewButton.setOnClickListener(songPreviewListener);
        }
    }

    /**
     * Set the card data of this card view
     */
    @Override
    public void updateCardView(Song song, int position) {
        imageLoader.a(song.getImageURL(), mainImageView, getAlbumArtOptions());
        artistField.setText(song.getArtist());

        // Both extra fields are hidden on every bind, so a recycled view never keeps one shown
        // from an earlier song. Subclasses make extraInfoField visible again after this call.
        extraInfoField.setVisibility(View.GONE);
        timeField.setVisibility(View.GONE);
        titleField.setText(song.getTitle());

        songPreviewHelper.updatePreviewButton(previewButton, previewButtonPending, song, -1);
    }

    /**
     * Update listeners that depend on the set song
     */
    @Override
    public void updateCardListeners(Song song, Integer listAdapterRowId, int position) {
        // Reloaded on each bind because one listener object serves this holder across the rows it
        // is recycled for.
        songPreviewHelper.updatePreviewListener(songPreviewListener, song, position);
    }
}
