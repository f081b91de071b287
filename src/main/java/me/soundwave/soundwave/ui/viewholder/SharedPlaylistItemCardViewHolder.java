/*
 * Binds a PlaylistItem to a shared-playlist song card by first converting it into an Action, so
 * the Action-based helpers used by other cards can fill the views and configure the listeners. The
 * constructor looks up the child views and attaches the injected listeners once. updateCardView
 * then fills the text and images, and the two updateCardListeners overloads load per-item state
 * into those same listener objects. Each of these methods builds its own Action from the item, so
 * the view update and the listener updates work on separate Action objects holding the same copied
 * fields.
 */
package me.soundwave.soundwave.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.event.listener.ActionCardListener;
import me.soundwave.soundwave.event.listener.ShareToGroupListener;
import me.soundwave.soundwave.event.listener.SongLikeListener;
import me.soundwave.soundwave.event.listener.SongPreviewListener;
import me.soundwave.soundwave.listener.GoToUserPageListener;
import me.soundwave.soundwave.model.Action;
import me.soundwave.soundwave.model.ActionType;
import me.soundwave.soundwave.model.PlaylistItem;
import me.soundwave.soundwave.model.Song;
import me.soundwave.soundwave.model.User;
import me.soundwave.soundwave.ui.Refreshable;
import me.soundwave.soundwave.util.ActionCardHelper;
import me.soundwave.soundwave.util.SongPreviewHelper;
import me.soundwave.soundwave.util.TimeHelper;

public class SharedPlaylistItemCardViewHolder extends ViewHolder<PlaylistItem> {

    @Inject
    private ActionCardHelper actionCardHelper;

    @Inject
    private GoToUserPageListener goToUserPageListener;

    @Inject
    @Named("songcard")
    private SongLikeListener songLikeListener;

    @Inject
    private ShareToGroupListener shareButtonListener;

    @Inject
    private SongPreviewListener songPreviewListener;

    /**
     * Handles the play button; it receives the converted Action, a source-user flag and the
     * auto-play flag on every listener update.
     */
    @Inject
    private ActionCardListener youTubePlayListener;

    @Inject
    private SongPreviewHelper songPreviewHelper;

    /**
     * Views checked for null before use may be absent from a layout; the others are dereferenced
     * directly, so the layout must contain them.
     */
    private final TextView userNameField;
    private final ImageView userImageView;
    private final TextView actionField;
    private final TextView actionTimeField;
    private final TextView artistField;
    private final TextView songNameField;
    private final TextView likeButton;
    private final ImageView previewButton;
    private final ProgressBar previewButtonPending;
    private final ImageButton shareButton;
    private final ImageButton youTubePlayButton;
    private final ImageView nowPlayingIcon;

    public SharedPlaylistItemCardViewHolder(View cardView) {
        super(cardView);

        actionField = (TextView) cardView.findViewById(R.id.action_field);
        actionTimeField = (TextView) cardView.findViewById(R.id.action_time);
        artistField = (TextView) cardView.findViewById(R.id.artist_name_text_view);
        likeButton = (TextView) cardView.findViewById(R.id.like_button);
        nowPlayingIcon = (ImageView) cardView.findViewById(R.id.now_playing_image_view);
        previewButton = (ImageView) cardView.findViewById(R.id.song_preview);
        previewButtonPending = (ProgressBar) cardView.findViewById(R.id.song_preview_pending);
        shareButton = (ImageButton) cardView.findViewById(R.id.share_button);
        songNameField = (TextView) cardView.findViewById(R.id.song_name_text_view);
        userImageView = (ImageView) cardView.findViewById(R.id.user_image_view);
        userNameField = (TextView) cardView.findViewById(R.id.user_name_text_view);
        youTubePlayButton = (ImageButton) cardView.findViewById(R.id.play_button);

        // Runs once per holder, so the click listeners stay attached across rebinds and only the
        // listener objects' contents change in updateCardListeners.
        setupCardListeners();
    }

    /**
     * Set listeners that only need to be set once
     */
    public void setupCardListeners() {
        if (likeButton != null) {
            likeButton.setOnClickListener(songLikeListener);
        }
        if (previewButton != null) {
            previewButton.setOnClickListener(songPreviewListener);
        }
        if (shareButton != null) {
            shareButton.setOnClickListener(shareButtonListener);
        }
        if (userImageView != null) {
            userImageView.setOnClickListener(goToUserPageListener);
        }
        // Auto-play is turned on here and set again in updateCardListeners together with each new
        // action.
        if (youTubePlayButton != null) {
            /* play the video on show */
            youTubePlayListener.setAutoPlayVideo(true);
            youTubePlayButton.setOnClickListener(youTubePlayListener);
        }
    }

    /**
     * Set the card data of this card view
     */
    @Override
    public void updateCardView(PlaylistItem playlistItem, int position) {
        // The converted Action supplies the song, the contributor as its user, and the item's
        // time, which feeds the relative time label below.
        Action action = getActionFromPlaylistItem(playlistItem);
        Song song = action.getSong();
        User user = action.getUser();

        /* Load the main image */
        imageLoader.a(song.getImageURL(), mainImageView, getAlbumArtOptions());

        /* Load the user image */
        imageLoader.a(user.getImage(), userImageView, getUserImageOptions());

        userNameField.setText(user.getFullNameAbbreviated());
        if (artistField != null) {
            artistField.setText(song.getArtist());
        }
        if (songNameField != null) {
            songNameField.setText(song.getTitle());
        }
        // The same action and position are later handed to updatePreviewListener, so the button
        // and its listener describe the same row.
        songPreviewHelper.updatePreviewButton(previewButton, previewButtonPending, action, position);
        actionTimeField.setText(TimeHelper.getTinyRelativeTimeString(cardView.getContext(), action.getTime()));

        // The action and time fields are filled before the now-playing helper runs, and that
        // helper receives both views along with the action.
        actionCardHelper.updateActionField(actionField, action, 1);
        actionCardHelper.updateNowPlayingIcon(nowPlayingIcon, actionField, actionTimeField, action);
        actionCardHelper.updateBottomBar(likeButton, song);
    }

    
    /**
     * Update listeners that depend on the set PlaylistItem
     */
    @Override
    public void updateCardListeners(PlaylistItem playlistItem, Integer listAdapterRowId, int position) {
        // Builds a new Action, separate from the one made in updateCardView; both copy the same
        // id, time, song and contributor.
        Action action = this.getActionFromPlaylistItem(playlistItem);
        Song song = action.getSong();
        User user = action.getUser();

        songPreviewHelper.updatePreviewListener(songPreviewListener, action, position);

        // Each listener is updated while holding its own monitor, so other code synchronizing on
        // the same listener sees these fields set together rather than half-updated.
        synchronized(shareButtonListener) {
            shareButtonListener.setSong(song);
        }

        synchronized(goToUserPageListener) {
            goToUserPageListener.setUser(user);
        }

        /* set the action for play button */
        synchronized(youTubePlayListener) {
            // The action and both flags are set inside one synchronized block, so code locking
            // this listener never sees a new action with the previous flags.
            youTubePlayListener.setAction(action);
            youTubePlayListener.setIncludeSourceUser(shouldIncludeSourceUser(action));
            /* play the video on show */
            youTubePlayListener.setAutoPlayVideo(true);
        }
    }

    /**
     * Update listeners that depend on the set song
     */
    @Override
    @Deprecated
    public void updateCardListeners(PlaylistItem action, Refreshable<PlaylistItem> refreshable,
            int position) {
        // Only this overload configures songLikeListener; the other updateCardListeners leaves it
        // untouched. The like listener gets the song, the refreshable passed in, and the
        // contributor's id as the source user.
        Action actionObj = getActionFromPlaylistItem(action);
        Song song = actionObj.getSong();
        User user = actionObj.getUser();

        synchronized (songLikeListener) {
            songLikeListener.setSong(song);
            songLikeListener.setRefreshable(refreshable);
            songLikeListener.setSourceUserId(user.getId());
        }
    }

    /**
     * convert a playlistItem object to an Action object
     */
    private Action getActionFromPlaylistItem(PlaylistItem playlistItem) {
        // A new Action is built on every call with type BUCKET. Only id, time, song and user are
        // copied, so every other Action field keeps whatever new Action() gives it.
        Action action = new Action();

        /* set the ID */
        action.setId(playlistItem.getId());

        /* set the ActionType to bucket, indicating it came from a playlist */
        action.setActionType(ActionType.BUCKET);

        /* set the time */
        action.setTime(playlistItem.getTime());

        /* set the song */
        action.setSong(playlistItem.getSong());

        /* set the user */
        action.setUser(playlistItem.getContributor());

        return action;
    }

    /**
     * @return true if the source user of the action should be included in the previewed song
     *         false otherwise
     */
    private boolean shouldIncludeSourceUser(Action action) {
        // True only for a PLAY action whose user id differs from the logged-in id. For example, a
        // PLAY by user u1 while logged in as u2 gives true; any non-PLAY action, or a PLAY by the
        // logged-in user, gives false. TextUtils.equals treats two nulls as equal.
        return (action.getActionType() == ActionType.PLAY &&
                !TextUtils.equals(action.getUser().getId(), loginManager.getUserId()));

    }
}
