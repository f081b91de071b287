/*
 * Shows one song shared in a group: album art, artist, title, preview button state and a relative
 * time taken from the wrapper's timestamp. The preview listener is attached once in the
 * constructor through setupCardListeners. updateCardListeners then points it at the current song
 * and position, so it has to be called for each bound item.
 */
package me.soundwave.soundwave.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.event.listener.SongPreviewListener;
import me.soundwave.soundwave.model.GroupSongWrapper;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.player.PlayStateManager;
import com.ixnonex.soundwave.old.util.SongPreviewHelper;
import com.ixnonex.soundwave.old.util.TimeHelper;
import com.ixnonex.soundwave.old.ui.viewholder.ViewHolder;

/**
 * Displays a group song item
 */
public class GroupSongViewHolder extends ViewHolder<GroupSongWrapper> {

    @Inject
    private SongPreviewListener songPreviewListener;

    @Inject
    private PlayStateManager playStateManager;

    @Inject
    private SongPreviewHelper songPreviewHelper;

    protected final TextView artistField;
    protected final TextView extraInfoField;
    protected final TextView timeField;
    protected final TextView titleField;
    protected final ImageView previewButton;
    protected final ProgressBar previewButtonPending;

    public GroupSongViewHolder(View view) {
        super(view);
        this.artistField = (TextView) view.findViewById(R.id.songListRowTrackArtist);
        this.extraInfoField = (TextView) view.findViewById(R.id.songListRowExtraInfo);
        this.timeField = (TextView) view.findViewById(R.id.groupChatRowDate);
        this.titleField = (TextView) view.findViewById(R.id.songListRowTrackTitle);
        this.previewButton = (ImageView) view.findViewById(R.id.previewMediaImageButton);
        this.previewButtonPending = (ProgressBar) view.findViewById(R.id.previewMediaPending);

        // Called from the constructor so the preview click is wired before any bind; it only
        // attaches, it does not set a song.
        setupCardListeners();
    }

    public void setupCardListeners() {
        if (this.previewButton != null) {
            this.previewButton.setOnClickListener(songPreviewListener);
        }
    }

    @Override
    public void updateCardView(GroupSongWrapper groupSongWrapper, int position) {
        Song song = groupSongWrapper.getSong();

        this.imageLoader.displayImage(song.getImageURL(), this.mainImageView, getAlbumArtOptions());

        this.artistField.setText(song.getArtist());
        // Extra info is always hidden; the time view is hidden here and then decided again from
        // the timestamp below.
        this.extraInfoField.setVisibility(View.GONE);
        this.timeField.setVisibility(View.GONE);
        this.titleField.setText(song.getTitle());

        // The button state is updated with position -1, while updateCardListeners passes the real
        // position to the listener.
        this.songPreviewHelper.updatePreviewButton(this.previewButton, this.previewButtonPending, song, -1);

        // The timestamp is passed to TimeHelper as-is, without the division by 10000 used for chat
        // messages; 0 hides the time view.
        long time = groupSongWrapper.getTimeStamp();

        if (time == 0) {
            this.timeField.setVisibility(View.GONE);
        } else {
            this.timeField.setVisibility(View.VISIBLE);
            CharSequence dateLabel = TimeHelper.getRelativeTimeString(cardView.getContext(), time);
            this.timeField.setText(dateLabel);
        }
    }

    @Override
    public void updateCardListeners(GroupSongWrapper groupSongWrapper, Integer extraData, int position) {
        Song song = groupSongWrapper.getSong();

        this.songPreviewHelper.updatePreviewListener(songPreviewListener, song, position);
    }
}
