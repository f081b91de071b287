/*
 * Binds a basic song card with album art, artist, title and a preview button. The preview click
 * listener is attached once and then re-targeted on each listener update. The extra info and time
 * lines are hidden on every bind; subclasses call updateCardView first and then show what they
 * need.
 */
package com.ixnonex.soundwave.old.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.event.listener.SongPreviewListener;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.player.PlayStateManager;
import com.ixnonex.soundwave.old.util.SongPreviewHelper;

import me.soundwave.soundwave.R;

public class SongCardViewHolder extends ViewHolder<Song> {

	@Inject private PlayStateManager playStateManager;
	@Inject private SongPreviewHelper songPreviewHelper;
	@Inject private SongPreviewListener songPreviewListener;
	
	protected final TextView artistField;
	protected final TextView extraInfoField;
	protected final TextView timeField;
	protected final TextView titleField;
	protected final ImageView previewButton;
	protected final ProgressBar previewButtonPending;
	
	public SongCardViewHolder(View cardView) {
		super(cardView);
		artistField = (TextView) cardView.findViewById(R.id.song_artist);
		extraInfoField = (TextView) cardView.findViewById(R.id.song_extra);
		timeField = (TextView) cardView.findViewById(R.id.message_date);
		titleField = (TextView) cardView.findViewById(R.id.song_title);
		previewButton = (ImageView) cardView.findViewById(R.id.preview_button);
		previewButtonPending = (ProgressBar) cardView
				.findViewById(R.id.preview_button_pending);
		
		setupCardListeners();
	}

	/**
	 * Only the preview button is optional in the layout; the text fields are used without null
	 * checks in updateCardView.
	 */
	public void setupCardListeners() {
		if (previewButton != null) {
			previewButton.setOnClickListener(songPreviewListener);
		}
	}

	// Used for initial binding
	@Override
	public void updateCardView(Song song, int position) {
		imageLoader.displayImage(song.getImageURL(), mainImageView,
				getAlbumArtOptions());
		artistField.setText(song.getArtist());
		// Hiding both lines on every bind resets any visibility an earlier item left behind and
		// gives subclasses a known starting state.
		extraInfoField.setVisibility(View.GONE);
		timeField.setVisibility(View.GONE);
		titleField.setText(song.getTitle());

		songPreviewHelper.updatePreviewButton(previewButton,
				previewButtonPending, song, -1);
	}

	// Used for updating listeners
	@Override
	public void updateCardListeners(Song song, Integer currentSongId,
			int position) {
		// Re-targets the single click listener attached in the constructor at this song and row
		// position.
		songPreviewHelper.updatePreviewListener(songPreviewListener, song,
				position);
	}
}
