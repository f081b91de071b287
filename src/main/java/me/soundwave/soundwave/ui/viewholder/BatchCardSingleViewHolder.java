/*
 * Binds a BatchCard, several actions grouped into one card, to the same views an action card uses.
 * updateCardView takes the user, time, action text, comment and icon from the first action and
 * gives the batch size to the action text. It hands song art and preview to
 * populateAlbumAndPreview, which a subclass can override. updateCardListeners instead aims the
 * listeners at the action at card.getPosition(), and the like bar follows that same position.
 * Listeners are attached once in the constructor; later binds only change the data they hold.
 */
package me.soundwave.soundwave.ui.viewholder;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.event.listener.ActionCardListener;
import me.soundwave.soundwave.event.listener.DeleteBatchCardListener;
import me.soundwave.soundwave.event.listener.ShareToGroupListener;
import me.soundwave.soundwave.event.listener.SongLikeListener;
import me.soundwave.soundwave.event.listener.SongPreviewListener;
import me.soundwave.soundwave.listener.GoToUserPageListener;
import me.soundwave.soundwave.model.Action;
import me.soundwave.soundwave.model.ActionType;
import me.soundwave.soundwave.model.Song;
import me.soundwave.soundwave.model.User;
import me.soundwave.soundwave.model.card.BatchCard;
import me.soundwave.soundwave.ui.Refreshable;
import me.soundwave.soundwave.util.ActionCardHelper;
import me.soundwave.soundwave.util.SongPreviewHelper;
import me.soundwave.soundwave.util.TimeHelper;

/**
 * UI element representing a batch of action cards, assuming they share the same song.
 *
 * Simplifies a BatchCard by mapping its fields to a generic ActionCard ui elements.
 */
public class BatchCardSingleViewHolder extends ViewHolder<BatchCard> {

    /**
     * Protected so a subclass can redraw parts of the card, such as likeButton when a page is
     * selected. artistField, songNameField and actionIcon are null-checked; userNameField and
     * actionTimeField are not.
     */
    protected final TextView commentField;
    protected final ImageView userImageView;
    protected final TextView artistField;
    protected final TextView songNameField;
    protected final TextView userNameField;
    protected final ImageButton youTubePlayButton;
    protected final ImageView previewButton;
    protected final ProgressBar previewButtonPending;
    protected final ImageButton shareButton;
    protected final TextView actionField;
    protected final ImageView nowPlayingIcon;
    protected final TextView actionTimeField;
    protected final TextView likeButton;
    protected final ImageView actionIcon;
    @Inject
    protected ActionCardHelper actionCardHelper;
    @Inject
    private ActionCardListener actionCardListener;
    @Inject @Named("songcard")
    private SongLikeListener songLikeListener;
    @Inject
    private SongPreviewHelper songPreviewHelper;
    @Inject
    private SongPreviewListener songPreviewListener;
    @Inject
    private GoToUserPageListener goToUserPageListener;
    @Inject
    private ActionCardListener youTubePlayListener;
    @Inject
    private ShareToGroupListener shareButtonListener;
    @Inject
    private DeleteBatchCardListener deleteActionListener;

    public BatchCardSingleViewHolder(View cardView){
        super(cardView);
        actionField = (TextView) cardView.findViewById(R.id.txt_action_field);
        actionIcon = (ImageView) cardView.findViewById(R.id.image_action_icon);
        actionTimeField = (TextView) cardView.findViewById(R.id.txt_action_time);
        artistField = (TextView) cardView.findViewById(R.id.txt_artist_name);
        commentField = (TextView) cardView.findViewById(R.id.txt_comment);
        likeButton = (TextView) cardView.findViewById(R.id.btn_like);
        nowPlayingIcon = (ImageView) cardView.findViewById(R.id.img_now_playing);
        previewButton = (ImageView) cardView.findViewById(R.id.btn_preview);
        previewButtonPending = (ProgressBar) cardView.findViewById(R.id.pending_preview);
        shareButton = (ImageButton) cardView.findViewById(R.id.btn_share);
        songNameField = (TextView) cardView.findViewById(R.id.txt_song_name);
        userImageView = (ImageView) cardView.findViewById(R.id.img_user);
        userNameField = (TextView) cardView.findViewById(R.id.txt_user_name);
        youTubePlayButton = (ImageButton) cardView.findViewById(R.id.ibtn_play);
        setupCardListeners();
    }

    public void setupCardListeners() {
        if (cardView != null) {
            cardView.setOnClickListener(actionCardListener);
            // Long click goes to the batch delete listener, which receives the whole BatchCard
            // rather than one action.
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

        if (shareButton != null) {
            shareButton.setOnClickListener(shareButtonListener);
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
    public void updateCardView(final BatchCard card, int listRow) {

        // Needs at least one activity, or get(0) throws. The first action supplies the header
        // fields for the whole batch.
        Action action = card.getActivities().get(0);

        User user = action.getUser();

        imageLoader.a(user.getImage(), userImageView, getUserImageOptions());
        userNameField.setText(user.getFullNameAbbreviated());

        // Song art, title and preview are delegated so a subclass can show the batch differently.
        populateAlbumAndPreview(card, listRow);

        actionTimeField.setText(TimeHelper.getTinyRelativeTimeString(cardView.getContext(), action.getTime()));

        // Passes the batch size, e.g. 3 for three grouped actions, where the single action card
        // passes 1.
        actionCardHelper.updateActionField(actionField, action, card.getActivities().size());
        actionCardHelper.updateNowPlayingIcon(nowPlayingIcon, actionField, actionTimeField, action);

        // Shows the like state of the song at the stored position, matching the like listener.
        actionCardHelper.updateBottomBar(likeButton, card.getActivities().get(card.getPosition()).getSong());
        actionCardHelper.updateComment(commentField, action);

        if (actionIcon != null) {
            actionCardHelper.updateActionIcon(actionIcon, action);
        }
    }

    /**
     * Update listeners for the action at the card's current position.
     * @param card new card for listeners to act on.
     */
    @Override
    public void updateCardListeners(BatchCard card, Refreshable<BatchCard> activity, int listRow) {

        // Uses the stored position rather than index 0, so the listeners act on the action
        // currently shown. A position outside the activities list makes get throw.
        Action action = card.getActivities().get(card.getPosition());

        Song song = action.getSong();
        User user = action.getUser();

        songPreviewHelper.updatePreviewListener(songPreviewListener, action, listRow);

        // Each listener is updated inside a block locked on itself, so related setters change
        // together for any code that also locks it.
        synchronized(actionCardListener){
            actionCardListener.setAction(action);
            actionCardListener.setIncludeSourceUser(shouldIncludeSourceUser(action));
        }
        synchronized(deleteActionListener){
            // Only the signed-in user's own action arms delete, and it gets the whole card.
            // Otherwise card, user and refreshable are cleared so a reused holder cannot act on
            // the previous row's batch.
            if (isOwnAction(action)) {
                deleteActionListener.setCard(card);
                deleteActionListener.setUser(user);
                deleteActionListener.setRefreshable(activity);
            }
            else {
                deleteActionListener.setCard(null);
                deleteActionListener.setUser(null);
                deleteActionListener.setRefreshable(null);
            }
        }
        synchronized(shareButtonListener){
            shareButtonListener.setSong(song);
        }
        synchronized(songLikeListener) {
            songLikeListener.setSong(song);
            songLikeListener.setRefreshable(activity);
            // Gives the like listener the positioned action's author id as its source user.
            songLikeListener.setSourceUserId(user.getId());
        }
        synchronized(goToUserPageListener){
            goToUserPageListener.setUser(user);
        }
        synchronized(youTubePlayListener){
            youTubePlayListener.setAction(action);
            youTubePlayListener.setIncludeSourceUser(shouldIncludeSourceUser(action));
            youTubePlayListener.setAutoPlayVideo(true);
        }
    }

    /**
     * The base version shows the first action's song for the whole card, as a single-song batch
     * shares it. listRow goes to the preview button just as in the action card.
     */
    protected void populateAlbumAndPreview(BatchCard card, int listRow) {

        Action position = card.getActivities().get(0);
        Song song = position.getSong();

        imageLoader.a(song.getImageURL(), mainImageView, getAlbumArtOptions());
        if (artistField != null) artistField.setText(song.getArtist());
        if (songNameField != null) songNameField.setText(song.getTitle());
        songPreviewHelper.updatePreviewButton(previewButton, previewButtonPending, position, listRow);
    }

    /**
     * True only for a PLAY by another user; the signed-in user's own PLAY, or any non-PLAY action
     * from anyone, gives false.
     */
    private boolean shouldIncludeSourceUser(Action action) {
        return action.getActionType() == ActionType.PLAY
                && !isOwnAction(action);
    }

    /**
     * Any exception, such as a null id from loginManager or an action without a user, counts as
     * not own.
     */
    private boolean isOwnAction(Action action) {
        try {
            return loginManager.getUserId().equals(action.getUser().getId());
        } catch (Exception e) {
            return false;
        }
    }

}
