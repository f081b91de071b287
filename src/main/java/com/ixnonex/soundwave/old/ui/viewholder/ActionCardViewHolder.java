/*
 * Binds an Action card. It fills in the song, user, time, comment and action views, and points
 * injected listeners at the current action. Views are looked up once in the constructor, where the
 * listeners are attached. After that, updateCardView sets the content and the two
 * updateCardListeners overloads reset the listener state each time the holder is bound, since one
 * listener object serves the card across binds. Delete is offered only for the signed-in user's
 * own actions, and the source user is named only for plays by others.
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
import com.ixnonex.soundwave.old.event.listener.DeleteActionListener;
import com.ixnonex.soundwave.old.event.listener.SongLikeListener;
import com.ixnonex.soundwave.old.event.listener.SongPreviewListener;
import com.ixnonex.soundwave.old.listener.GoToUserPageListener;
import com.ixnonex.soundwave.old.model.ActionType;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.model.card.Action;
import com.ixnonex.soundwave.old.ui.Refreshable;
import com.ixnonex.soundwave.old.util.ActionCardHelper;
import com.ixnonex.soundwave.old.util.SongPreviewHelper;
import com.ixnonex.soundwave.old.util.TimeHelper;

import me.soundwave.soundwave.R;

public class ActionCardViewHolder extends ViewHolder<Action> {
  @Inject
  private ActionCardHelper actionCardHelper;
  @Inject
  private ActionCardListener actionCardListener;
  @Inject
  private DeleteActionListener deleteActionListener;
  @Inject
  private GoToUserPageListener goToUserPageListener;
  @Inject
  @Named("songcard")
  private SongLikeListener songLikeListener;
  @Inject
  private SongPreviewHelper songPreviewHelper;
  @Inject
  private SongPreviewListener songPreviewListener;
  /**
   * This is a second ActionCardListener field, used only by the play button with auto-play turned
   * on.
   */
  @Inject
  private ActionCardListener youTubePlayListener;
  /**
   * These views are found by id in the constructor. Any of them is null when the inflated layout
   * lacks that id, which is why several uses below are guarded.
   */
  private final TextView actionField;
  private final ImageView actionIcon;
  private final TextView actionTimeField;
  private final TextView artistField;
  private final TextView commentField;
  private final TextView likeButton;
  private final ImageView nowPlayingIcon;
  private final ImageView previewButton;
  private final ProgressBar previewButtonPending;
  private final TextView songNameField;
  private final ImageView userImageView;
  private final TextView userNameField;
  private final ImageButton youTubePlayButton;

  /**
   * Looks up the card's child views and attaches the card listeners.
   */
  public ActionCardViewHolder(View aCardView) {
    super(aCardView);
    actionField = (TextView) aCardView.findViewById(R.id.subtitle);
    actionIcon = (ImageView) aCardView.findViewById(R.id.action_icon);
    actionTimeField = (TextView) aCardView.findViewById(R.id.action_time);
    artistField = (TextView) aCardView.findViewById(R.id.song_artist);
    commentField = (TextView) aCardView.findViewById(R.id.comment);
    likeButton = (TextView) aCardView.findViewById(R.id.like_button);
    nowPlayingIcon = (ImageView) aCardView.findViewById(R.id.now_playing);
    previewButton = (ImageView) aCardView.findViewById(R.id.preview_button);
    previewButtonPending = (ProgressBar) aCardView.findViewById(R.id.preview_button_pending);
    songNameField = (TextView) aCardView.findViewById(R.id.song_title);
    userImageView = (ImageView) aCardView.findViewById(R.id.card_profile_image);
    userNameField = (TextView) aCardView.findViewById(R.id.user_name);
    youTubePlayButton = (ImageButton) aCardView.findViewById(R.id.song_profile_play_button);
    // This runs after every lookup, so each listener lands on a view that has already been found.
    setupCardListeners();
  }

  public void setupCardListeners() {
    // The null checks let layouts without a given view still work. A tap goes to the action
    // listener, and a long press goes to the delete listener.
    if (cardView != null) {
      cardView.setOnClickListener(actionCardListener);
      cardView.setOnLongClickListener(deleteActionListener);
    }
    if (commentField != null) {
      // LinkMovementMethod makes links in the comment text respond to taps.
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
  public void updateCardView(Action aCard, int aPosition) {
    Song song = aCard.getSong();
    User user = aCard.getUser();
    // song and user are used without null checks, so every bound action needs both.
    imageLoader.displayImage(song.getImageURL(), mainImageView, getAlbumArtOptions());
    imageLoader.displayImage(user.getImage(), userImageView, getUserImageOptions());
    userNameField.setText(user.getFullNameAbbreviated());
    if (artistField != null) {
      artistField.setText(song.getArtist());
    }
    if (songNameField != null) {
      songNameField.setText(song.getTitle());
    }

    // The helper sets the preview button and its pending spinner from the card and its list
    // position.
    songPreviewHelper.updatePreviewButton(
            previewButton, previewButtonPending, aCard, aPosition);

    actionTimeField.setText(TimeHelper.getTinyRelativeTimeString(cardView.getContext(), aCard.getTime()));
    // The helper calls then fill in the action text, the now-playing icon, the like button and the
    // comment. Only the action icon is optional in the layout.
    actionCardHelper.updateActionField(actionField, aCard, 1);
    actionCardHelper.updateNowPlayingIcon(nowPlayingIcon, actionField, actionTimeField, aCard);
    actionCardHelper.updateBottomBar(likeButton, song);
    actionCardHelper.updateComment(commentField, aCard);
    if (actionIcon != null) {
      actionCardHelper.updateActionIcon(actionIcon, aCard);
    }
  }

  @Override
  public void updateCardListeners(Action aCard, Integer aListRow, int aAdapterPosition) {
    aCard.getSong();
    User sourceUser = aCard.getUser();

    songPreviewHelper.updatePreviewListener(songPreviewListener, aCard, aAdapterPosition);

    // Each listener's setters run under a lock on that listener, so the action and the
    // include-user flag change together for any other code that locks on it.
    synchronized (actionCardListener) {
      actionCardListener.setAction(aCard);
      actionCardListener.setIncludeSourceUser(shouldIncludeSourceUser(aCard));
    }

    synchronized (goToUserPageListener) {
      goToUserPageListener.setUser(sourceUser);
    }

    synchronized (youTubePlayListener) {
      youTubePlayListener.setAction(aCard);
      youTubePlayListener.setIncludeSourceUser(shouldIncludeSourceUser(aCard));
      // Auto-play is set again on every bind, matching setupCardListeners.
      youTubePlayListener.setAutoPlayVideo(true);
    }
  }


  @Override
  @Deprecated
  public void updateCardListeners(Action aCard, Refreshable<Action> aRefreshable, int aListRow) {
    Song song = aCard.getSong();
    User user = aCard.getUser();

    // Only the signed-in user's own actions get a delete target. For any other action, all three
    // fields are cleared so a long press on a reused card cannot reach the previous card's action.
    synchronized (deleteActionListener) {
      if (isOwnAction(aCard)) {
        deleteActionListener.setCard(aCard);
        deleteActionListener.setUser(user);
        deleteActionListener.setRefreshable(aRefreshable);
      } else {
        deleteActionListener.setCard(null);
        deleteActionListener.setUser(null);
        deleteActionListener.setRefreshable(null);
      }
    }

    synchronized (songLikeListener) {
      songLikeListener.setSong(song);
      songLikeListener.setRefreshable(aRefreshable);
      // The action's user id is passed to the like listener as the source user, so user must not
      // be null here.
      songLikeListener.setSourceUserId(user.getId());
    }

  }

  /**
   * Determines if the source user should be included in the action text.
   */
  private boolean shouldIncludeSourceUser(Action aSoundAction) {
    // For example, a PLAY by another user gives true, while a PLAY by the signed-in user or any
    // non-PLAY action gives false.
    return aSoundAction.getActionType() == ActionType.PLAY
           && !isOwnAction(aSoundAction);
  }

  /**
   * Determines if this action belongs to the current user.
   */
  private boolean isOwnAction(Action aCard) {
    // Any exception, such as a missing session user id or action user, returns false. Such actions
    // are then treated as belonging to someone else.
    try {
      return userSession.getUserId().equals(aCard.getUser().getId());
    } catch (Exception e) {
      return false;
    }
  }
}
