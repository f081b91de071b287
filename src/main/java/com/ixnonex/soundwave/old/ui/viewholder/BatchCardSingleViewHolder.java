/*
 * Binds a batch card, a group of activities, to a card layout and keeps the holder's click
 * listeners aimed at the right activity. The constructor finds the views and attaches one listener
 * instance per view, once. Each later bind only changes the state of those same listeners through
 * updateCardListeners, so nothing is reattached when the holder is recycled. isOwnAction compares
 * the session user with the action's user. That one check decides whether long-press delete gets
 * any data and whether PLAY actions carry the source user.
 */
package com.ixnonex.soundwave.old.ui.viewholder;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.ixnonex.soundwave.old.event.listener.ActionCardListener;
import com.ixnonex.soundwave.old.event.listener.DeleteBatchCardListener;
import com.ixnonex.soundwave.old.event.listener.SongLikeListener;
import com.ixnonex.soundwave.old.event.listener.SongPreviewListener;
import com.ixnonex.soundwave.old.listener.GoToUserPageListener;
import com.ixnonex.soundwave.old.model.ActionType;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.model.card.Action;
import com.ixnonex.soundwave.old.model.card.BatchCard;
import com.ixnonex.soundwave.old.ui.Refreshable;
import com.ixnonex.soundwave.old.util.ActionCardHelper;
import com.ixnonex.soundwave.old.util.SongPreviewHelper;
import com.ixnonex.soundwave.old.util.TimeHelper;

import me.soundwave.soundwave.R;

/**
 * Shows a batch card through its first activity: the view fields come from activity 0, while the
 * like bar and updateCardListeners follow the activity at batchCard.getPosition().
 */
public class BatchCardSingleViewHolder extends ViewHolder<BatchCard> {
    /**
     * Formats the action text, now-playing icon, like bar, comment and action icon; protected so
     * subclasses can use it too.
     */
    @Inject
    protected ActionCardHelper actionCardHelper;
    @Inject
    private ActionCardListener actionCardListener;
    @Inject
    private DeleteBatchCardListener deleteActionListener;
    @Inject
    private GoToUserPageListener goToUserPageListener;
    /**
     * The named binding selects the song-card variant of the like listener.
     */
    @Inject
    @Named("songcard")
    private SongLikeListener songLikeListener;
    @Inject
    private SongPreviewHelper songPreviewHelper;
    @Inject
    private SongPreviewListener songPreviewListener;
    /**
     * A second ActionCardListener used only by the YouTube button; both places that configure it
     * turn auto-play on, while actionCardListener handles plain card taps.
     */
    @Inject
    private ActionCardListener youTubePlayListener;
    /**
     * findViewById returns null for an id missing from the layout; null checks make several of
     * these views optional, but userNameField and actionTimeField are used unchecked and must
     * exist.
     */
    protected final TextView actionField;
    protected final ImageView actionIcon;
    protected final TextView actionTimeField;
    protected final TextView artistField;
    protected final TextView commentField;
    protected final TextView likeButton;
    protected final ImageView nowPlayingIcon;
    protected final ImageView previewButton;
    protected final ProgressBar previewButtonPending;
    protected final ImageButton shareButton;
    protected final TextView songNameField;
    protected final ImageView userImageView;
    protected final TextView userNameField;
    protected final ImageButton youTubePlayButton;

    public BatchCardSingleViewHolder(final View view) {
        super(view);

        actionField = (TextView) view.findViewById(R.id.subtitle);
        actionIcon = (ImageView) view.findViewById(R.id.action_icon);
        actionTimeField = (TextView) view.findViewById(R.id.action_time);
        artistField = (TextView) view.findViewById(R.id.song_artist);
        commentField = (TextView) view.findViewById(R.id.comment);
        likeButton = (TextView) view.findViewById(R.id.like_button);
        nowPlayingIcon = (ImageView) view.findViewById(R.id.now_playing);
        previewButton = (ImageView) view.findViewById(R.id.preview_button);
        previewButtonPending = (ProgressBar) view.findViewById(R.id.preview_button_pending);
        shareButton = (ImageButton) view.findViewById(R.id.share_button);
        songNameField = (TextView) view.findViewById(R.id.song_title);
        userImageView = (ImageView) view.findViewById(R.id.card_profile_image);
        userNameField = (TextView) view.findViewById(R.id.user_name);
        youTubePlayButton = (ImageButton) view.findViewById(R.id.song_profile_play_button);

        setupCardListeners();
    }

    /**
     * Attaches each listener once and skips views the layout lacks; per-item data reaches these
     * same objects later through updateCardListeners. The injected listener fields are used inside
     * the constructor, so they must already be filled when it runs.
     */
    public void setupCardListeners() {
        if (cardView != null) {
            cardView.setOnClickListener(actionCardListener);
            cardView.setOnLongClickListener(deleteActionListener);
        }
        if (commentField != null) {
            commentField.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (likeButton != null) {
            likeButton.setOnClickListener(songLikeListener);
        }
        if (previewButton != null) {
            previewButton.setOnClickListener(songPreviewListener);
        }
        if (userImageView != null) {
            userImageView.setOnClickListener(goToUserPageListener);
        }
        if (youTubePlayButton != null) {
            youTubePlayListener.setAutoPlayVideo(true);
            youTubePlayButton.setOnClickListener(youTubePlayListener);
        }
    }

    @Override
    public void updateCardView(BatchCard batchCard, int position) {
        // Assumes at least one activity: an empty list throws IndexOutOfBoundsException, and the
        // cast needs the first activity to be an Action.
        Action action = (Action) batchCard.getActivities().get(0);

        // User information.
        User user = action.getUser();
        imageLoader.displayImage(user.getImage(), userImageView, getUserImageOptions());
        userNameField.setText(user.getFullNameAbbreviated());

        // Album art, artist, title and preview button also come from the first activity.
        populateAlbumAndPreview(batchCard, position);

        // Action time.
        actionTimeField.setText(TimeHelper.getTinyRelativeTimeString(cardView.getContext(), action.getTime()));

        // Update the action field, the comment field and the like button.
        actionCardHelper.updateActionField(actionField, action, batchCard.getActivities().size());
        actionCardHelper.updateNowPlayingIcon(nowPlayingIcon, actionField, actionTimeField, action);
        // With getPosition() at 2, the like bar shows the third activity's song while the rest of
        // the card still shows the first one.
        actionCardHelper.updateBottomBar(likeButton, batchCard.getActivities().get(batchCard.getPosition()).getSong());
        actionCardHelper.updateComment(commentField, action);

        if (actionIcon != null) {
            actionCardHelper.updateActionIcon(actionIcon, action);
        }
    }

    @Override
    public void updateCardListeners(BatchCard batchCard, Refreshable<BatchCard> refreshable, int position) {
        // All views include a preview button; update listener to play/pause the song of the current action.
        Action action = (Action) batchCard.getActivities().get(batchCard.getPosition());
        Song song = action.getSong();
        User user = action.getUser();

        songPreviewHelper.updatePreviewListener(songPreviewListener, action, position);

        // Each listener's setters run under a lock on that listener, so code synchronizing on the
        // same object sees the fields change as a group.
        synchronized (actionCardListener) {
            actionCardListener.setAction(action);
            // Only a PLAY by someone other than the signed-in user includes the source user.
            actionCardListener.setIncludeSourceUser(shouldIncludeSourceUser(action));
        }

        synchronized (deleteActionListener) {
            // Delete data is given only for the user's own action; otherwise all three are nulled
            // so a recycled holder keeps nothing from an earlier own card.
            if (isOwnAction(action)) {
                deleteActionListener.setCard(batchCard);
                deleteActionListener.setUser(user);
                deleteActionListener.setRefreshable(refreshable);
            } else {
                deleteActionListener.setCard(null);
                deleteActionListener.setUser(null);
                deleteActionListener.setRefreshable(null);
            }
        }

        synchronized (songLikeListener) {
            songLikeListener.setSong(song);
            songLikeListener.setRefreshable(refreshable);
            songLikeListener.setSourceUserId(user.getId());
        }

        synchronized (goToUserPageListener) {
            goToUserPageListener.setUser(user);
        }

        synchronized (youTubePlayListener) {
            youTubePlayListener.setAction(action);
            youTubePlayListener.setIncludeSourceUser(shouldIncludeSourceUser(action));
            youTubePlayListener.setAutoPlayVideo(true);
        }
    }

    /**
     * Protected so subclasses can change how the song area is filled; artist and title are
     * optional, while the image and preview button calls run unchecked.
     */
    protected void populateAlbumAndPreview(BatchCard batchCard, int position) {
        Action action = (Action) batchCard.getActivities().get(0);
        Song song = action.getSong();

        // Populate the album image.
        imageLoader.displayImage(song.getImageURL(), mainImageView, getAlbumArtOptions());

        if (artistField != null) {
            artistField.setText(song.getArtist());
        }

        if (songNameField != null) {
            songNameField.setText(song.getTitle());
        }

        // Set up the preview button to play the first song.
        songPreviewHelper.updatePreviewButton(previewButton, previewButtonPending, action, position);
    }

    /**
     * A PLAY by another user gives true; a PLAY by the session user, or any non-PLAY type, gives
     * false.
     */
    private boolean shouldIncludeSourceUser(Action action) {
        return (action.getActionType() == ActionType.PLAY) && !isOwnAction(action);
    }

    /**
     * Any exception, such as a null session id or an action with no user, counts as not own, which
     * also denies delete for that card.
     */
    private boolean isOwnAction(Action action) {
        try {
            return userSession.getUserId().equals(action.getUser().getId());
        } catch (Exception e) {
            return false;
        }
    }
}
