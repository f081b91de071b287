/*
 * Binds one Action, a song plus the user who acted on it, to an action card view. The constructor
 * looks up each child view, and setupCardListeners attaches the injected listeners to them once.
 * Later binds only change the data those same listener objects hold. updateCardView fills the
 * views from the song and user, and leaves the action text, now-playing icon, like bar, comment
 * and icon to ActionCardHelper and the preview button to SongPreviewHelper. The two
 * updateCardListeners overloads update separate listeners, so a bind that calls only one leaves
 * the other group holding the previous Action.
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
import me.soundwave.soundwave.event.listener.DeleteActionListener;
import me.soundwave.soundwave.event.listener.ShareToGroupListener;
import me.soundwave.soundwave.event.listener.SongLikeListener;
import me.soundwave.soundwave.event.listener.SongPreviewListener;
import me.soundwave.soundwave.listener.GoToUserPageListener;
import me.soundwave.soundwave.model.Action;
import me.soundwave.soundwave.model.ActionType;
import me.soundwave.soundwave.model.Song;
import me.soundwave.soundwave.model.User;
import me.soundwave.soundwave.ui.Refreshable;
import me.soundwave.soundwave.util.ActionCardHelper;
import me.soundwave.soundwave.util.SongPreviewHelper;
import me.soundwave.soundwave.util.TimeHelper;

/**
 * UI element representing an action card.
 * <p/>
 * Simplifies an Action by mapping its fields to ui elements.
 *
 */
public class ActionCardViewHolder extends ViewHolder<Action> {

    /**
     * Looked up once in the constructor. artistField, songNameField and actionIcon are
     * null-checked wherever they are used, but userNameField and actionTimeField are dereferenced
     * directly in updateCardView, so the layout has to include those two.
     */
    private final TextView commentField;
    private final ImageView userImageView;
    private final TextView artistField;
    private final TextView songNameField;
    private final TextView userNameField;
    private final ImageButton youTubePlayButton;
    private final ImageView previewButton;
    private final ProgressBar previewButtonPending;
    private final ImageButton shareButton;
    private final TextView actionField;
    private final ImageView nowPlayingIcon;
    private final TextView actionTimeField;
    private final TextView likeButton;
    private final ImageView actionIcon;
    /**
     * Each injected listener is attached to its view once, in setupCardListeners, and is then
     * reused across binds; the update methods change its data rather than replace it.
     */
    @Inject
    private ActionCardHelper actionCardHelper;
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
    private DeleteActionListener deleteActionListener;

    public ActionCardViewHolder(View cardView){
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

    /**
     * Views missing from the layout are skipped. A short click on the whole card goes to
     * actionCardListener and a long click to deleteActionListener, while LinkMovementMethod makes
     * links in the comment text respond to taps.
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

        if (shareButton != null) {
            shareButton.setOnClickListener(shareButtonListener);
        }

        if (userImageView != null) {
            userImageView.setOnClickListener(goToUserPageListener);
        }

        if (youTubePlayButton != null) {
            // Auto-play is switched on here and set again on every listener update, alongside the
            // new Action.
            youTubePlayListener.setAutoPlayVideo(true);
            youTubePlayButton.setOnClickListener(youTubePlayListener);
        }
    }

    @Override
    public void updateCardView(Action card, int listRow) {

        // Both the song and the user must be non-null; if either is null, its first dereference
        // below throws.
        Song song = card.getSong();
        User user = card.getUser();

        imageLoader.a(song.getImageURL(), mainImageView, getAlbumArtOptions());
        imageLoader.a(user.getImage(), userImageView, getUserImageOptions());
        userNameField.setText(user.getFullNameAbbreviated());
        if (artistField != null) artistField.setText(song.getArtist());
        if (songNameField != null) songNameField.setText(song.getTitle());

        songPreviewHelper.updatePreviewButton(previewButton, previewButtonPending, card, listRow);

        actionTimeField.setText(TimeHelper.getTinyRelativeTimeString(cardView.getContext(), card.getTime()));

        // The count 1 marks a single action; BatchCardSingleViewHolder passes its batch size in
        // this slot.
        actionCardHelper.updateActionField(actionField, card, 1);
        // Also receives actionField and actionTimeField, which were filled just above.
        actionCardHelper.updateNowPlayingIcon(nowPlayingIcon, actionField, actionTimeField, card);

        actionCardHelper.updateBottomBar(likeButton, song);
        actionCardHelper.updateComment(commentField, card);

        if (actionIcon != null) {
            actionCardHelper.updateActionIcon(actionIcon, card);
        }
    }

    /**
     * Update listeners for ActionCard to match new data.
     * @param card new card for listeners to act on.
     */
    @Override
    public void updateCardListeners(Action card, Integer cardView, int listRow) {

        Song song = card.getSong();
        User user = card.getUser();

        // The Integer parameter is not read. This overload covers row click, preview, share, user
        // page and play; the preview listener is pointed at this Action and its list row.
        songPreviewHelper.updatePreviewListener(songPreviewListener, card, listRow);

        // Each listener's setters run inside a block locked on that listener, so code that also
        // locks it never sees the Action from one card with the include-source-user flag from
        // another.
        synchronized(actionCardListener){
            actionCardListener.setAction(card);
            actionCardListener.setIncludeSourceUser(shouldIncludeSourceUser(card));
        }
        synchronized(shareButtonListener){
            shareButtonListener.setSong(song);
        }
        synchronized(goToUserPageListener){
            goToUserPageListener.setUser(user);
        }
        synchronized(youTubePlayListener){
            youTubePlayListener.setAction(card);
            youTubePlayListener.setIncludeSourceUser(shouldIncludeSourceUser(card));
            youTubePlayListener.setAutoPlayVideo(true);
        }
    }

    @Override
    @Deprecated
    public void updateCardListeners(Action card, Refreshable<Action> activity, int listRow) {

        Song song = card.getSong();
        User user = card.getUser();

        synchronized(deleteActionListener){
            // Only the signed-in user's own actions arm the long-click delete. For any other
            // action, all three fields are cleared so a reused holder cannot keep the previous
            // row's card.
            if (isOwnAction(card)){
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
        synchronized(songLikeListener) {
            songLikeListener.setSong(song);
            songLikeListener.setRefreshable(activity);
            // Passes the action's author id as the source user of the like.
            songLikeListener.setSourceUserId(user.getId());
        }
    }

    /**
     * True only for a PLAY by someone other than the signed-in user: another user's PLAY gives
     * true, while one's own PLAY or any other action type gives false.
     */
    private boolean shouldIncludeSourceUser(Action action) {
        return action.getActionType() == ActionType.PLAY
                && !isOwnAction(action);
    }

    /**
     * Any exception, such as a null id from loginManager making equals throw or an Action without
     * a user, counts as not own.
     */
    private boolean isOwnAction(Action action) {
        try {
            return loginManager.getUserId().equals(action.getUser().getId());
        } catch (Exception e) {
            return false;
        }
    }

}
