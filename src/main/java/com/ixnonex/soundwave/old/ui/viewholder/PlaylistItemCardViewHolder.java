/*
 * Binds a playlist item to a card showing its song's album art, artist, title and a preview
 * button, while the extra-info and time views stay hidden. The preview listener is attached once
 * in setupCardListeners. updateCardListeners then retargets it to the current song and position on
 * each bind.
 */
package com.ixnonex.soundwave.old.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.event.listener.SongPreviewListener;
import com.ixnonex.soundwave.old.model.PlaylistItem;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.player.PlayStateManager;
import com.ixnonex.soundwave.old.util.SongPreviewHelper;

import me.soundwave.soundwave.R;

public class PlaylistItemCardViewHolder extends ViewHolder<PlaylistItem> {
    @Inject
    private PlayStateManager playStateManager;
    @Inject
    private SongPreviewHelper songPreviewHelper;
    @Inject
    private SongPreviewListener songPreviewListener;
    protected final TextView artistField;
    protected final TextView extraInfoField;
    protected final TextView timeField;
    protected final TextView titleField;
    protected final ImageView previewButton;
    protected final ProgressBar previewButtonPending;

    public PlaylistItemCardViewHolder(final View view) {
        super(view);

        artistField = (TextView) view.findViewById(R.id.song_artist);
        extraInfoField = (TextView) view.findViewById(R.id.song_extra);
        timeField = (TextView) view.findViewById(R.id.message_date);
        titleField = (TextView) view.findViewById(R.id.song_title);
        previewButton = (ImageView) view.findViewById(R.id.preview_button);
        previewButtonPending = (ProgressBar) view.findViewById(R.id.preview_button_pending);

        setupCardListeners();
    }

    /**
     * Only the preview button gets a listener; if the layout lacks it, nothing is attached.
     */
    public void setupCardListeners() {
        if (previewButton != null) {
            previewButton.setOnClickListener(songPreviewListener);
        }
    }

    @Override
    public void updateCardView(PlaylistItem playlistItem, int position) {
        Song song = playlistItem.getSong();

        imageLoader.displayImage(song.getImageURL(), mainImageView, getAlbumArtOptions());

        artistField.setText(song.getArtist());

        // Hidden on every bind since this card never shows them, which also covers recycled views.
        extraInfoField.setVisibility(View.GONE);
        timeField.setVisibility(View.GONE);

        titleField.setText(song.getTitle());

        // The button is set up with -1 in place of the adapter position, while updateCardListeners
        // gives the preview listener the real position.
        songPreviewHelper.updatePreviewButton(previewButton, previewButtonPending, song, -1);
    }

    @Override
    public void updateCardListeners(PlaylistItem playlistItem, Integer userId, int position) {
        Song song = playlistItem.getSong();

        // Points the shared preview listener at this item's song and position.
        songPreviewHelper.updatePreviewListener(songPreviewListener, song, position);
    }
}
