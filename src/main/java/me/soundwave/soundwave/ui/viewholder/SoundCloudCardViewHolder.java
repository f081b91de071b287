/*
 * Binds a SoundCloud track card: title, uploader, thumbnail and a preview button whose look
 * follows the play state. The constructor sets fonts and attaches the shared preview listener.
 * updateCardView asks the PlayStateManager whether this track is playing or pending.
 * updateCardListeners hands the track and its row to the listener, so the same listener and state
 * manager agree on which card a tap refers to.
 */
package me.soundwave.soundwave.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.event.listener.SongPreviewListener;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.SoundCloudTrack;
import com.ixnonex.soundwave.old.model.card.Card;
import com.ixnonex.soundwave.old.player.PlayStateManager;
import com.ixnonex.soundwave.old.ui.Refreshable;
import com.ixnonex.soundwave.old.ui.viewholder.ViewHolder;

public class SoundCloudCardViewHolder extends ViewHolder {
    @Inject
    private PlayStateManager playStateManager;
    @Inject
    private SongPreviewListener songPreviewListener;

    private final TextView titleField;
    private final TextView userField;
    private final ImageView previewButton;
    private final ProgressBar previewButtonPending;

    public SoundCloudCardViewHolder(View view) {
        super(view);
        titleField = (TextView) view.findViewById(R.id.soundcloud_track_title);
        userField = (TextView) view.findViewById(R.id.soundcloud_user_name);
        previewButton = (ImageView) view.findViewById(R.id.preview_button);
        previewButtonPending = (ProgressBar) view.findViewById(R.id.preview_button_pending);
        setFieldFonts(view.getContext());

        // The preview listener is attached only if the layout has a preview button.
        if (previewButton != null) {
            previewButton.setOnClickListener(songPreviewListener);
        }
    }

    @Override
    public void updateCardView(Card card, int listRow) {
        final SoundCloudTrack track = (SoundCloudTrack) card;

        titleField.setText(track.getTitle());
        userField.setText(track.getUploader());

        ImageLoader.getInstance().displayImage(track.getThumbnail(), mainImageView, getAlbumArtOptions());

        final String streamUrl = track.getStreamUrl();
        // Only tracks with a non-empty stream URL get a preview button; the others hide both the
        // button and its spinner.
        if (streamUrl != null && !streamUrl.equals("")) {
            final String songId = track.getId();
            // The row is shifted down by one before lookup, e.g. listRow 3 queries position 2.
            final boolean playing = playStateManager.isPlaying(songId, listRow - 1);
            final boolean pending = playStateManager.isPending(songId, listRow - 1);

            // Image level 2 means playing, 1 pending and 0 idle; if both flags are true, playing
            // wins.
            previewButton.setImageLevel(playing ? 2 : pending ? 1 : 0);
            previewButton.setVisibility(View.VISIBLE);
            // The spinner is shown only while pending, layered with the button.
            previewButtonPending.setVisibility(pending ? View.VISIBLE : View.GONE);
        } else {
            previewButton.setVisibility(View.GONE);
            previewButtonPending.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateCardListeners(Card card, Refreshable refreshable, int listRow) {
        final SoundCloudTrack track = (SoundCloudTrack) card;

        synchronized (songPreviewListener) {
            // The song is cleared before the track is set, so the listener is left with a
            // SoundCloud track only and no song.
            songPreviewListener.setSong((Song) null);
            songPreviewListener.setSoundCloudTrack(track);
            songPreviewListener.setListRow(listRow);
        }
    }

    private void setFieldFonts(Context context) {
        titleField.setTypeface(fontHelper.getBoldFont());
        userField.setTypeface(fontHelper.getNormalFont());
    }
}
