/*
 * Binds a playlist item's song to a card showing album art, title and artist, and wires a shared
 * preview listener to the preview button. The constructor attaches the listener once;
 * updateCardView sets the preview button's look through SongPreviewHelper, and updateCardListeners
 * retargets the listener at the current song and position.
 */
package me.soundwave.soundwave.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.event.listener.SongPreviewListener;
import me.soundwave.soundwave.model.PlaylistItem;
import me.soundwave.soundwave.model.Song;
import me.soundwave.soundwave.player.PlayStateManager;
import me.soundwave.soundwave.util.SongPreviewHelper;

public class PlaylistItemCardViewHolder extends ViewHolder<PlaylistItem> {

	@Inject
	private SongPreviewHelper songPreviewHelper;
	@Inject
	private SongPreviewListener songPreviewListener;
	@Inject
	private PlayStateManager playStateManager;

	protected final ImageView previewButton;
	protected final ProgressBar previewButtonPending;

    protected final TextView artistField;
    protected final TextView extraInfoField;
    protected final TextView timeField;
    protected final TextView titleField;

	public PlaylistItemCardViewHolder(final View view) {
        super(view);

        artistField = (TextView) view.findViewById(R.id.text_artist);
        extraInfoField = (TextView) view.findViewById(R.id.text_extraInfo);
        timeField = (TextView) view.findViewById(R.id.text_duration);
        titleField = (TextView) view.findViewById(R.id.text_title);
		previewButton = (ImageView) view.findViewById(R.id.icon_preview_pause);
		previewButtonPending = (ProgressBar) view.findViewById(R.id.preview_pending);

		setupCardListeners();
    }


	/**
	 * Public so callers can re-attach the preview listener; it does nothing when the layout has no
	 * preview button.
	 */
	public void setupCardListeners() {
		if (previewButton != null) {
			previewButton.setOnClickListener(songPreviewListener);
		}
	}

	@Override
	public void updateCardView(final PlaylistItem playlistItem, final int position) {
        final Song song = playlistItem.getSong();
        imageLoader.displayImage(song.getImageURL(), mainImageView, getAlbumArtOptions());
        artistField.setText(song.getArtist());
        // Duration and extra info are always hidden on this card.
        extraInfoField.setVisibility(View.GONE);
        timeField.setVisibility(View.GONE);
        titleField.setText(song.getTitle());
		// The helper sets the state of the preview button and its pending spinner for this song;
		// -1 is passed as its last argument.
		songPreviewHelper.updatePreviewButton(previewButton, previewButtonPending, song, -1);
	}

	@Override
	public void updateCardListeners(final PlaylistItem playlistItem, final Integer contextId, final int position) {
        final Song song = playlistItem.getSong();
		// Points the shared preview listener at this song and the adapter position for the next
		// tap.
		songPreviewHelper.updatePreviewListener(songPreviewListener, song, position);
	}
}
