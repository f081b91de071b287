/*
 * Binds a song search hit to a selectable card with art, artist, title, a preview button, and a
 * check indicator that reflects the list selector's state. The preview listener is attached once
 * in the constructor and updated for each hit. updateCardView remembers the position it was bound
 * at, so refresh can redraw the card without being given one.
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
import me.soundwave.soundwave.model.SongSearchHit;
import me.soundwave.soundwave.ui.list.select.ListSelector;
import me.soundwave.soundwave.util.SongPreviewHelper;

public class SongSearchHitViewHolder extends SelectableViewHolder<SongSearchHit> {
    private final View checkIndicator;

    @Inject
    private SongPreviewListener songPreviewListener;

    @Inject
    private SongPreviewHelper songPreviewHelper;

    private TextView songArtistTextView;
    private final ImageView previewButton;
    private final ProgressBar previewButtonPending;
    private TextView songTitleTextView;
    /**
     * Stays -1 until the first updateCardView; a refresh before that passes -1 along.
     */
    private int boundPosition = -1;

    public SongSearchHitViewHolder(View cardView, ListSelector listSelector) {
        super(cardView, listSelector);

        songArtistTextView = (TextView) cardView.findViewById(R.id.artist_name_text_view);
        songTitleTextView = (TextView) cardView.findViewById(R.id.song_name_text_view);
        previewButton = (ImageView) cardView.findViewById(R.id.song_preview);
        previewButtonPending = (ProgressBar) cardView.findViewById(R.id.song_preview_pending);
        checkIndicator = cardView.findViewById(R.id.check_indicator);

        if (previewButton != null) {
            previewButton.setOnClickListener(songPreviewListener);
        }
    }

    @Override
    public void updateCardView(SongSearchHit hit, int position) {
        boundPosition = position;
        Song song = hit.getSong();

        imageLoader.a(
                song.getImageURL(),
                mainImageView,
                getAlbumArtOptions());

        songArtistTextView.setText(song.getArtist());

        songTitleTextView.setText(song.getTitle());

        songPreviewHelper.updatePreviewButton(previewButton, previewButtonPending, song, position);
        // The selector is queried at one less than the position given here; for example, row 3
        // reads selection index 2.
        checkIndicator.setSelected(listSelector.isSelected(position - 1));
    }

    @Override
    public void updateCardListeners(SongSearchHit hit, Integer listAdapterRowId, int position) {
        Song song = hit.getSong();
        songPreviewHelper.updatePreviewListener(songPreviewListener, song, position);
    }

    @Override
    public void refresh(SongSearchHit hit) {
        // Uses the stored position because refresh receives only the hit.
        updateCardView(hit, boundPosition);
    }
}
