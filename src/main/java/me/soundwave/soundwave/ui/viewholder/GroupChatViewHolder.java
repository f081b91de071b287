/*
 * Binds one group-chat message to a list row. The constructor looks up views that may be absent
 * and attaches the injected click listeners once. updateCardView fills text, images, song details
 * and failure indicators from a GroupMessage. updateCardListeners then points those same listener
 * objects at the current message's song and author. Because the listeners stay attached and are
 * only retargeted, updateCardListeners has to run for every bound message, or clicks act on
 * whatever message was set last.
 */
package me.soundwave.soundwave.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.event.listener.ActionCardListener;
import com.ixnonex.soundwave.old.event.listener.SongPreviewListener;
import com.ixnonex.soundwave.old.listener.GoToSongPageListener;
import com.ixnonex.soundwave.old.listener.GoToUserPageListener;
import com.ixnonex.soundwave.old.model.card.Action;
import com.ixnonex.soundwave.old.model.GroupMessage;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.player.PlayStateManager;
import com.ixnonex.soundwave.old.util.SongPreviewHelper;
import com.ixnonex.soundwave.old.util.TimeHelper;
import com.ixnonex.soundwave.old.ui.viewholder.ViewHolder;

public class GroupChatViewHolder extends ViewHolder<GroupMessage> {
    /**
     * Attached to the user image area in the constructor; the user it opens is set in
     * updateCardListeners.
     */
    @Inject
    private GoToUserPageListener goToUserPageListener;
    @Inject
    private GoToSongPageListener goToSongPageListener;

    @Inject
    private SongPreviewListener songPreviewListener;
    /**
     * Receives a new Action wrapping the message's song on every updateCardListeners call;
     * auto-play is switched on both here at construction and on each retarget.
     */
    @Inject
    private ActionCardListener youtubePlayListener;

    @Inject
    private PlayStateManager playStateManager;
    @Inject
    private SongPreviewHelper songPreviewHelper;

    private TextView authorTextView;
    private TextView messageTextView;
    private TextView messageDateTextView;
    private TextView failedMessageTextView;
    private View userImageClickableArea;
    private TextView songArtistTextView;
    private TextView songTitleTextView;
    private ImageView songAlbumImageView;
    private final ImageView previewButton;
    private final ProgressBar previewButtonPending;
    private final ImageButton youtubePlayButton;

    public GroupChatViewHolder(View view) {
        super(view);
        // findViewById returns null when the inflated layout lacks an id, which is why most of
        // these views are null-checked before use.
        userImageClickableArea = view.findViewById(R.id.groupChatRowUserImageClickableArea);
        authorTextView = (TextView) view.findViewById(R.id.groupChatRowAuthor);
        messageTextView = (TextView) view.findViewById(R.id.groupChatRowMessage);
        messageDateTextView = (TextView) view.findViewById(R.id.groupChatRowDate);
        failedMessageTextView = (TextView) view.findViewById(R.id.groupChatRowFailedMessage);
        songAlbumImageView = (ImageView) view.findViewById(R.id.groupChatRowSongAlbumImage);
        songArtistTextView = (TextView) view.findViewById(R.id.songListRowTrackArtist);
        songTitleTextView = (TextView) view.findViewById(R.id.songListRowTrackTitle);
        previewButton = (ImageView) view.findViewById(R.id.previewMediaImageButton);
        previewButtonPending = (ProgressBar) view.findViewById(R.id.previewMediaPending);
        youtubePlayButton = (ImageButton) view.findViewById(R.id.youtubePlayButton);

        // Listeners are attached once here; later binds only change what they point at, or clear
        // and restore the user click depending on status.
        if (userImageClickableArea != null) {
            userImageClickableArea.setOnClickListener(goToUserPageListener);
        }

        if (songAlbumImageView != null) {
            songAlbumImageView.setOnClickListener(goToSongPageListener);
        }

        if (youtubePlayButton != null) {
            youtubePlayListener.setAutoPlayVideo(true);
            youtubePlayButton.setOnClickListener(youtubePlayListener);
        }
    }

    @Override
    public void updateCardView(GroupMessage message, int position) {
        Context context = cardView.getContext();
        // The raw timestamp is scaled down by 10000 before relative formatting, e.g.
        // 16000000000000 becomes 1600000000.
        Long time = Long.valueOf(message.getTimeStamp()) / 10000L;
        CharSequence dateLabel = TimeHelper.getRelativeTimeString(context, time);
        User author = message.getAuthor();
        int status = message.getStatus();

        // For a JOINED message only the message text is set, using the author's abbreviated name
        // in the joined string; images, date, song and failure views are not touched.
        if ("JOINED".equals(message.getMessageType())) {
            // Display the "joined the group message"
            String joinedMessage = cardView.getResources().getString(R.string.group_chat_user_joined, author.getFullNameAbbreviated());
            messageTextView.setText(joinedMessage);
        } else {
            // Status 5 swaps the author image for the error placeholder; the same status later
            // shows the failed label instead of the date and removes the user-page click.
            if (5 != status) {
                imageLoader.displayImage(author.getImage(), mainImageView, getUserImageOptions());
            } else {
                mainImageView.setImageResource(R.drawable.ic_profile_error);
            }
            authorTextView.setText(author.getFullNameAbbreviated());

            // Status 3 appends a period to the date label, so "2 min ago" is shown as "2 min
            // ago.".
            String dateDisplayValue = dateLabel + ((status == 3) ? "." : "");
            messageDateTextView.setText(dateDisplayValue);

            if (messageTextView != null) {
               messageTextView.setText(message.getBody());
            }

            Song song = message.getSong();

            // Song views are only filled when the message carries a song.
            if (song != null) {
                if (songAlbumImageView != null) {
                    imageLoader.displayImage(song.getImageURL(), songAlbumImageView, getAlbumArtOptions());
                }

                if (songArtistTextView != null) {
                    songArtistTextView.setText(song.getArtist());
                }

                if (songTitleTextView != null) {
                    songTitleTextView.setText(song.getTitle());
                }

                if (previewButton != null) {
                    // The preview listener is reattached on each bind, then the helper sets the
                    // button and pending spinner for this song and position.
                    previewButton.setOnClickListener(songPreviewListener);
                }

                songPreviewHelper.updatePreviewButton(previewButton, previewButtonPending, song, position);
            }

            if (failedMessageTextView != null) {
                if (status == 5) {
                    failedMessageTextView.setVisibility(View.VISIBLE);
                    messageDateTextView.setVisibility(View.GONE);
                } else {
                    failedMessageTextView.setVisibility(View.GONE);
                    messageDateTextView.setVisibility(View.VISIBLE);
                }
            }

            if (userImageClickableArea != null) {
                // Reset on every bind because the holder is reused: a row that showed status 5
                // must get the click back, and a row reused for status 5 must lose it.
                if (status != 5) {
                    // If no error occurred then we set the normal goToUserPageListener
                    userImageClickableArea.setOnClickListener(goToUserPageListener);
                } else {
                    // If an error occurred the user is not allowed to go to the user page
                    userImageClickableArea.setOnClickListener(null);
                }
            }
        }
    }

    @Override
    public void updateCardListeners(GroupMessage message, Integer extraData, int position) {
        Song song = message.getSong();

        songPreviewHelper.updatePreviewListener(songPreviewListener, song, position);

        synchronized (goToSongPageListener) {
            goToSongPageListener.setSong(song);
        }

        synchronized (goToUserPageListener) {
            goToUserPageListener.setUser(message.getAuthor());
        }

        synchronized (youtubePlayListener) {
            // A fresh Action holding only the song is built per call, and auto-play is set again
            // alongside it.
            Action action = new Action();
            action.setSong(song);

            youtubePlayListener.setAction(action);
            youtubePlayListener.setAutoPlayVideo(true);
        }
    }
}
