/*
 * Binds a selectable search result row with a song's art, artist, title and preview button, plus a
 * tick or untick icon read from the ListSelector. The last position passed to updateCardView is
 * remembered, so refresh can redraw the row and its selection mark without the caller supplying
 * the position again. The preview click listener is attached once in the constructor and
 * re-targeted by updateCardListeners.
 */
package com.ixnonex.soundwave.old.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.event.listener.SongPreviewListener;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.SongSearchHit;
import com.ixnonex.soundwave.old.ui.list.select.ListSelector;
import com.ixnonex.soundwave.old.util.SongPreviewHelper;

import me.soundwave.soundwave.R;

public class SongSearchHitViewHolder extends
		SelectableViewHolder<SongSearchHit> {

	@Inject
	private SongPreviewHelper songPreviewHelper;
	@Inject
	private SongPreviewListener songPreviewListener;

	private TextView songArtistTextView;
	private TextView songTitleTextView;
	private final ImageView previewButton;
	private final ProgressBar previewButtonPending;
	private final View checkIndicator;
	/**
	 * This stays at -1 until the first bind. A refresh before any bind passes -1, so the selector
	 * is asked about index -2.
	 */
	private int boundPosition = -1;

	public SongSearchHitViewHolder(View cardView, ListSelector listSelector) {
		super(cardView, listSelector);

		songArtistTextView = (TextView) cardView.findViewById(R.id.song_artist);
		songTitleTextView = (TextView) cardView.findViewById(R.id.song_title);
		previewButton = (ImageView) cardView.findViewById(R.id.preview_button);
		previewButtonPending = (ProgressBar) cardView
				.findViewById(R.id.preview_button_pending);
		// Only the background of this view is changed, so it is kept as a plain View; there is no
		// null guard, so the layout must contain check_indicator.
		checkIndicator = (View) cardView.findViewById(R.id.check_indicator);

		if (previewButton != null) {
			previewButton.setOnClickListener(songPreviewListener);
		}
	}
	
	public void updateCardView(SongSearchHit hit, int position) {
		// Stored first, so a later refresh reuses this exact position.
		boundPosition = position;
		Song song = hit.getSong();
		imageLoader.displayImage(song.getImageURL(), mainImageView,
				getAlbumArtOptions());
		songArtistTextView.setText(song.getArtist());
		songTitleTextView.setText(song.getTitle());

		songPreviewHelper.updatePreviewButton(previewButton,
				previewButtonPending, song, position);
		
		// The selector index is position - 1, so adapter position 1 reads selection index 0. A
		// refresh reuses the last bound position.
		int checkMarkIcon = listSelector.isSelected(position - 1) ? R.drawable.icon_tick
				: R.drawable.icon_untick;
		checkIndicator.setBackgroundResource(checkMarkIcon);
	}

	public void updateCardListeners(SongSearchHit hit,
			Integer currentSongId, int position) {
		Song song = hit.getSong();
		songPreviewHelper.updatePreviewListener(songPreviewListener, song,
				position);
	}

	/**
	 * Refresh rebinds with the last bound position, so the preview button and the selection
	 * lookup keep the row's index.
	 */
	public void refresh(SongSearchHit object) {
		updateCardView(object, boundPosition);
	}

}
