/*
 * Sets up a song's audio preview in a list row: the play button, its spinner, and the listener
 * that plays the preview. Each public overload takes an Action, a core Song (converted with
 * Song.from) or this package's Song. They all reduce to two private methods that take a
 * streamability flag. The flag decides between a SoundCloud stream and the song's own clip URL.
 * The Action path also requires the action's source to be "SoundCloud".
 */
package com.ixnonex.soundwave.old.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.event.listener.SongPreviewListener;
import com.ixnonex.soundwave.old.model.SoundCloudTrack;
import com.ixnonex.soundwave.old.model.SoundcloudMeta;
import com.ixnonex.soundwave.old.model.card.Action;
import com.ixnonex.soundwave.old.player.PlayStateManager;
import com.ixnonex.soundwave.util.StringUtils;

import me.soundwave.soundwave.R;

import roboguice.RoboGuice;

public class SongPreviewHelper {

	@Inject
	private PlayStateManager playStateManager;

	@Inject
	public SongPreviewHelper(Context context) {

		RoboGuice.injectMembers(context, this);
	}

	public void updatePreviewButton(ImageView playAudioPreviewButton, ProgressBar audioPreviewSpinner, Action action, int position) {

		updatePreviewButton(playAudioPreviewButton, audioPreviewSpinner, action.getSong(), position, isSoundCloudStreamable(action));
	}

	public void updatePreviewButton(ImageView playAudioPreviewButton, ProgressBar audioPreviewSpinner, com.ixnonex.soundwave.core.model.Song song, int itemPosition) {

		updatePreviewButton(playAudioPreviewButton, audioPreviewSpinner, Song.from(song), itemPosition);
	}

	public void updatePreviewButton(ImageView playAudioPreviewButton, ProgressBar audioPreviewSpinner, Song song, int itemPosition) {

		updatePreviewButton(playAudioPreviewButton, audioPreviewSpinner, song, itemPosition, isSoundCloudStreamable(song));
	}

	public void updatePreviewListener(SongPreviewListener songPreviewListener, Action action, int position) {
		updatePreviewListener(songPreviewListener, action.getSong(), position, isSoundCloudStreamable(action));
	}

	public void updatePreviewListener(SongPreviewListener songPreviewListener, com.ixnonex.soundwave.core.model.Song song, int position) {
		updatePreviewListener(songPreviewListener, Song.from(song), position);
	}

	public void updatePreviewListener(SongPreviewListener songPreviewListener, Song song, int position) {
		updatePreviewListener(songPreviewListener, song, position, isSoundCloudStreamable(song));
	}

	/**
	 * A SoundCloud stream wins over a clip URL; the two cases differ only in drawable and in which
	 * id keys the play state.
	 */
	private void updatePreviewButton(ImageView playAudioPreviewButton, ProgressBar audioPreviewSpinner, Song song, int itemPosition, boolean isSoundcloudStreamable) {

		if (isSoundcloudStreamable) {
			playAudioPreviewButton.setImageResource(R.drawable.play_pause_button_soundcloud);
			adjustPreviewButtonState(playAudioPreviewButton, audioPreviewSpinner, song.getSoundcloudMeta().getId(), itemPosition);
		} else if (StringUtils.isNotBlank(song.getClipURL())) {
			playAudioPreviewButton.setImageResource(R.drawable.play_pause_button);
			adjustPreviewButtonState(playAudioPreviewButton, audioPreviewSpinner, song.getId(), itemPosition);
		} else {
			// With neither a stream nor a clip, both views are hidden with GONE, so the row gives
			// up their space.
			playAudioPreviewButton.setVisibility(View.GONE);
			audioPreviewSpinner.setVisibility(View.GONE);
		}

	}

	private void adjustPreviewButtonState(ImageView playAudioPreviewButton, ProgressBar audioPreviewSpinner, String songId, int itemPosition) {
		// The play state manager is asked with the row position minus one, for both playing and
		// pending; callers pass the same position they give the listener.
		boolean isPlaying = playStateManager.isPlaying(songId, itemPosition - 1);
		boolean isPending = playStateManager.isPending(songId, itemPosition - 1);
		// Level 1 shows the playing image of the drawable, level 0 the idle image.
		playAudioPreviewButton.setImageLevel(isPlaying ? 1 : 0);
		playAudioPreviewButton.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the spinner's space, so the button does not shift when
		// loading starts or stops.
		audioPreviewSpinner.setVisibility(isPending ? View.VISIBLE : View.INVISIBLE);
	}

	private void updatePreviewListener(SongPreviewListener songPreviewListener, Song song, int position, boolean isSoundcloudStreamable) {

		// A null song leaves the listener holding whatever it was last given.
		if (song != null) {
			// The setters run under the listener's monitor, so code that locks the same listener
			// sees song, track and row updated together.
			synchronized (songPreviewListener) {

				// this is a soundcloud song that's streamable
				if (isSoundcloudStreamable) {

					// The song is cleared when a track is set, and the reverse below, so the
					// listener holds at most one of them.
					songPreviewListener.setSong((Song) null);
					songPreviewListener.setSoundCloudTrack(SoundCloudTrack.createFromSong(song));

				} else {

					// this is not a streamable soundcloud song
					songPreviewListener.setSong(song);
					songPreviewListener.setSoundCloudTrack(null);
				}
				songPreviewListener.setListRow(position);
			}
		}
	}

	private boolean isSoundCloudStreamable(Action action) {
		// Example: source "soundcloud" with a non-blank stream URL gives true; source "YouTube"
		// gives false even if a stream URL is present.
		return isSoundCloud(action) && action.getSong().getSoundcloudMeta() != null && StringUtils.isNotBlank(action.getSong().getSoundcloudMeta().getStreamUrl());
	}

	/**
	 * Unlike the Action variant, this one ignores the source and needs only a non-empty stream
	 * URL; a null song gives false.
	 */
	private boolean isSoundCloudStreamable(Song song) {
		
		SoundcloudMeta soundCloudMeta = song == null ? null : song.getSoundcloudMeta();
		
		return soundCloudMeta != null && !TextUtils.isEmpty(soundCloudMeta.getStreamUrl());
	}

	private boolean isSoundCloud(Action action) {
		return action != null && "SoundCloud".equalsIgnoreCase(action.getSource());
	}

}
