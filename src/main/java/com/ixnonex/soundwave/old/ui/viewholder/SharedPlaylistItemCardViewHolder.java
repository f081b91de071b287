/*
 * Binds a playlist item card that shows a song and the user who contributed it, and wires its
 * like, preview, profile and video-play buttons. Each bind method first turns the PlaylistItem
 * into a new BUCKET Action, so the Action-based helpers can render it. Click listeners are
 * attached once in the constructor. Later calls only change the state those listener objects
 * carry, so a click acts on the item most recently passed to the listener updates.
 */
package com.ixnonex.soundwave.old.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.ixnonex.soundwave.old.event.listener.ActionCardListener;
import com.ixnonex.soundwave.old.event.listener.SongLikeListener;
import com.ixnonex.soundwave.old.event.listener.SongPreviewListener;
import com.ixnonex.soundwave.old.listener.GoToUserPageListener;
import com.ixnonex.soundwave.old.model.ActionType;
import com.ixnonex.soundwave.old.model.PlaylistItem;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.model.card.Action;
import com.ixnonex.soundwave.old.ui.Refreshable;
import com.ixnonex.soundwave.old.util.ActionCardHelper;
import com.ixnonex.soundwave.old.util.SongPreviewHelper;
import com.ixnonex.soundwave.old.util.TimeHelper;

import me.soundwave.soundwave.R;

public class SharedPlaylistItemCardViewHolder extends
		ViewHolder<PlaylistItem> {

	@Inject private ActionCardHelper actionCardHelper;
	@Inject private GoToUserPageListener goToUserPageListener;
	@Inject @Named("songcard") private SongLikeListener songLikeListener;
	@Inject private SongPreviewHelper songPreviewHelper;
	@Inject private SongPreviewListener songPreviewListener;
	@Inject private ActionCardListener youTubePlayListener;

	private final TextView actionField;
	private final TextView actionTimeField;
	private final TextView artistField;
	private final TextView likeButton;
	private final ImageView nowPlayingIcon;
	private final ImageView previewButton;
	private final ProgressBar previewButtonPending;
	private final ImageButton shareButton;
	private final TextView songNameField;
	private final ImageView userImageView;
	private final TextView userNameField;
	private final ImageButton youTubePlayButton;

	public SharedPlaylistItemCardViewHolder(View cardView) {
		super(cardView);
		actionField = (TextView) cardView.findViewById(R.id.subtitle);
		actionTimeField = (TextView) cardView.findViewById(R.id.action_time);
		artistField = (TextView) cardView.findViewById(R.id.song_artist);
		likeButton = (TextView) cardView.findViewById(R.id.like_button);
		nowPlayingIcon = (ImageView) cardView.findViewById(R.id.now_playing);
		previewButton = (ImageView) cardView.findViewById(R.id.preview_button);
		previewButtonPending = (ProgressBar) cardView
				.findViewById(R.id.preview_button_pending);
		shareButton = (ImageButton) cardView.findViewById(R.id.share_button);
		songNameField = (TextView) cardView.findViewById(R.id.song_title);
		userImageView = (ImageView) cardView
				.findViewById(R.id.card_profile_image);
		userNameField = (TextView) cardView.findViewById(R.id.user_name);
		youTubePlayButton = (ImageButton) cardView
				.findViewById(R.id.song_profile_play_button);

		setupCardListeners();
	}

	/**
	 * Buttons missing from the layout are skipped. Auto-play is set to true here and set again in
	 * updateCardListeners.
	 */
	public void setupCardListeners() {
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

	// Used for initial binding
	@Override
	public void updateCardView(PlaylistItem playlistItem, int position) {
		// A fresh Action is built on every call, so the Action handed to the listeners is a
		// separate object from the one drawn here.
		Action action = getActionFromPlaylistItem(playlistItem);
		Song song = action.getSong();
		User user = action.getUser();

		imageLoader.displayImage(song.getImageURL(), mainImageView,
				getAlbumArtOptions());
		imageLoader.displayImage(user.getImage(), userImageView,
				getUserImageOptions());
		// Unlike the artist and title fields, this field has no null guard, so the layout must
		// contain user_name; the same holds for action_time below.
		userNameField.setText(user.getFullNameAbbreviated());

		if (artistField != null) {
			artistField.setText(song.getArtist());
		}

		if (songNameField != null) {
			songNameField.setText(song.getTitle());
		}

		songPreviewHelper.updatePreviewButton(previewButton,
				previewButtonPending, action, position);

		actionTimeField.setText(TimeHelper.getTinyRelativeTimeString(
				cardView.getContext(), action.getTime()));
		actionCardHelper.updateActionField(actionField, action, 1);
		actionCardHelper.updateNowPlayingIcon(nowPlayingIcon, actionField,
				actionTimeField, action);
		actionCardHelper.updateBottomBar(likeButton, song);
	}

	// Used for updating listeners
	@Override
	public void updateCardListeners(PlaylistItem playlistItem,
			Integer currentSongId, int position) {
		Action action = getActionFromPlaylistItem(playlistItem);
		Song song = action.getSong();
		User user = action.getUser();

		// Only the preview, profile and video listeners are refreshed here. The like listener is
		// updated by the deprecated overload, which also receives the Refreshable that
		// setRefreshable needs.
		songPreviewHelper.updatePreviewListener(songPreviewListener, action,
				position);

		synchronized (goToUserPageListener) {
			goToUserPageListener.setUser(user);
		}

		// All three setters run inside one locked block, so other code that locks this listener
		// does not see a mix of two items' values.
		synchronized (youTubePlayListener) {
			youTubePlayListener.setAction(action);
			youTubePlayListener.setIncludeSourceUser(shouldIncludeSourceUser(action));
			youTubePlayListener.setAutoPlayVideo(true);
		}
	}

	@Override
	@Deprecated
	public void updateCardListeners(PlaylistItem playlistItem,
			Refreshable<PlaylistItem> refreshable, int position) {
		Action action = getActionFromPlaylistItem(playlistItem);
		Song song = action.getSong();
		User user = action.getUser();

		// The source user id is the playlist contributor's id, because getActionFromPlaylistItem
		// stores the contributor as the Action's user.
		synchronized (songLikeListener) {
			songLikeListener.setSong(song);
			songLikeListener.setRefreshable(refreshable);
			songLikeListener.setSourceUserId(user.getId());
		}
	}

	/**
	 * The item's id and time become the action's, its song is kept, and its contributor becomes
	 * the acting user; the type is fixed to BUCKET.
	 */
	private Action getActionFromPlaylistItem(PlaylistItem playlistItem) {
		Action action = new Action();
		action.setId(playlistItem.getId());
		action.setActionType(ActionType.BUCKET);
		action.setTime(playlistItem.getTime());
		action.setSong(playlistItem.getSong());
		action.setUser(playlistItem.getContributor());
		return action;
	}
	
	/**
	 * True only for PLAY actions whose user differs from the session user. TextUtils.equals counts
	 * two null ids as equal, so a null id on both sides gives false.
	 */
	private boolean shouldIncludeSourceUser(Action action) {
		return action.getActionType() == ActionType.PLAY &&
				!TextUtils.equals(action.getUser().getId(), userSession.getUserId());
	}

}
