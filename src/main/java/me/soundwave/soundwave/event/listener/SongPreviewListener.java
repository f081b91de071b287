/*
 * Decides whether a tapped button should play, resume or pause a preview, based on the button
 * drawable's level and the shared play state. Level 0 leads to playSong, which either resumes a
 * paused item or starts a new one. It starts a direct clip through the SongPlayer service, or a
 * SoundCloud track through a background task. Levels 1 and 2 send a pause request to the same
 * service. The song or track and the list row come from the setters.
 */
package me.soundwave.soundwave.event.listener;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.google.inject.Inject;

import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import me.soundwave.soundwave.external.soundcloud.SoundCloudPlayTask;
import me.soundwave.soundwave.model.Song;
import me.soundwave.soundwave.model.SoundCloudTrack;
import me.soundwave.soundwave.player.PlayState;
import me.soundwave.soundwave.player.PlayStateManager;
import me.soundwave.soundwave.player.SongPlayer;

import roboguice.RoboGuice;

/**
 * Click handler to play or pause a song preview on click.
 */
public class SongPreviewListener implements View.OnClickListener {
	@Inject
	private AnalyticsManager analyticsManager;
	@Inject
	private PlayStateManager playStateManager;
	private Song song;
	private SoundCloudTrack soundCloudTrack;
	/**
	 * Row of this item in its list; it is sent with START and compared against the play state's
	 * row.
	 */
	private int listRow;

	@Override
	public void onClick(View v) {
		synchronized (this) {
			if (song == null && soundCloudTrack == null) {
				return;
			}

			RoboGuice.injectMembers(v.getContext(), this);

			// The listener must be attached to an ImageView, or this cast fails.
			ImageView playButton = (ImageView) v;
			Drawable d = playButton.getDrawable();
			if (d != null) {
				// Drawable levels other than 0, 1 and 2 are ignored, as is a button with no
				// drawable.
				switch (d.getLevel()) {
				case 0:
					playSong(v);
					break;
				case 1:
				case 2:
					Intent intent = new Intent("me.soundwave.soundwave.player.PAUSE");
					intent.setClass(v.getContext(), SongPlayer.class);
					v.getContext().startService(intent);
					break;
				}
			}
		}
	}

	public void setSong(Song song) {
		this.song = song;
	}

	public void setSoundCloudTrack(SoundCloudTrack soundCloudTrack) {
		this.soundCloudTrack = soundCloudTrack;
	}

	public void setListRow(int listRow) {
		this.listRow = listRow;
	}

	private void playSong(View v) {
		Resources r = v.getResources();
		// A song with a clip URL wins over a SoundCloud track. A song without one falls through to
		// the track branch.
		if (song != null && song.getClipURL() != null) {
			Intent intent;
			// Resuming is chosen only when playback is paused on this same row and song. Otherwise
			// the song is started fresh with its full details.
			if (isCurrentlyPausedSong()) {
				// The event category and label come from string resources looked up by numeric id.
				analyticsManager.sendEvent(r.getString(2131165284), r.getString(2131165291));
				intent = new Intent("me.soundwave.soundwave.player.PLAYPAUSE");
			} else {
				analyticsManager.sendEvent(r.getString(2131165284), r.getString(2131165292));
				intent = new Intent("me.soundwave.soundwave.player.START");
				// START carries everything the player needs to show and stream the song, including
				// the parsed clip URI.
				intent.putExtra("song", song);
				intent.putExtra("songId", song.getId());
				intent.putExtra("listRow", listRow);
				intent.putExtra("title", song.getTitle());
				intent.putExtra("artist", song.getArtist());
				intent.putExtra("image", song.getImageURL());
				intent.putExtra("songUri", Uri.parse(song.getClipURL()));
			}
			intent.setClass(v.getContext(), SongPlayer.class);
			v.getContext().startService(intent);
		} else if (soundCloudTrack != null) {
			// A paused track on this row is resumed through the service. Otherwise a background
			// task is used to start it.
			if (isCurrentlyPausedSoundCloudTrack()) {
				Intent intent = new Intent("me.soundwave.soundwave.player.PLAYPAUSE");
				intent.setClass(v.getContext(), SongPlayer.class);
				v.getContext().startService(intent);
			} else {
				analyticsManager.sendEvent(r.getString(2131165306), r.getString(2131165311));
				new SoundCloudPlayTask(v.getContext(), soundCloudTrack, listRow).execute();
			}
		}
	}

	private boolean isCurrentlyPausedSong() {
		// For example, if song "a" is paused on row 3 and the same song is tapped on row 5, this
		// is false, so START plays it again rather than resuming. The method needs song to be
		// non-null.
		return playStateManager.getPlayState() == PlayState.PAUSED && playStateManager.getListRow() == listRow
				&& song.getId().equals(playStateManager.getSongId());
	}

	private boolean isCurrentlyPausedSoundCloudTrack() {
		// The track id is compared against the same song-id slot of the play state.
		String trackId = soundCloudTrack.getId();
		return playStateManager.getPlayState() == PlayState.PAUSED && playStateManager.getListRow() == listRow
				&& trackId.equals(playStateManager.getSongId());
	}
}
