/*
 * Handles taps on a play/pause ImageView in a song list row by sending intents to the SongPlayer
 * service. The image's drawable level picks the action: level 0 starts or resumes playback, and
 * levels 1 and 2 pause it. Whether to resume or start fresh depends on PlayStateManager: it must
 * be paused on the same list row and song id. The song and list row are set through the setters
 * before the view is tapped.
 */
package com.ixnonex.soundwave.old.event.listener;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.SoundCloudTrack;
import com.ixnonex.soundwave.old.player.PlayState;
import com.ixnonex.soundwave.old.player.PlayStateManager;
import com.ixnonex.soundwave.old.player.SongPlayer;

public class SongPreviewListener implements View.OnClickListener {

	private Song song;
	private SoundCloudTrack soundCloudTrack;
	/**
	 * Row position of this listener's song; it is compared with PlayStateManager's row, so the
	 * same song shown in two rows counts as two separate items.
	 */
	private int listRow;

	@Inject
	private PlayStateManager playStateManager;

	@Override
	public void onClick(View v) {

		synchronized (this) {

			if (song != null || soundCloudTrack != null) {
				// The clicked view must be an ImageView, or this cast throws ClassCastException.
				ImageView imageView = (ImageView)v;
				Drawable drawable = imageView.getDrawable();
				// With no drawable there is no level to read, so the click is ignored.
				if (drawable != null) {
					// Drawable level 0 shows the play button, levels 1 and 2 the pause button
					switch (drawable.getLevel()) {
					case 0:
						playSong(v);
						break;
					case 1:
						// fall through
					case 2: {
						Intent intent = new Intent("me.soundwave.soundwave.player.PAUSE");
						intent.setClass(v.getContext(), SongPlayer.class);
						v.getContext().startService(intent);
						break;
					}
					}
				}
			}
		}

	}

	public void setSong(Song song) {
		this.song = song;
	}

	/**
	 * Converts the core model song into this package's Song before storing it.
	 */
	public void setSong(com.ixnonex.soundwave.core.model.Song song) {
		this.song = Song.from(song);
	}

	public void setSoundCloudTrack(SoundCloudTrack soundCloudTrack) {
		this.soundCloudTrack = soundCloudTrack;
	}

	public void setListRow(int listRow) {
		this.listRow = listRow;
	}

	private void playSong(View v) {
		// Only a Song with a clip URL can play; a listener holding only a SoundCloud track does
		// nothing here.
		if (song != null && song.getClipURL() != null) {
			Intent intent;
			// Example: paused on song "a" at row 3. A tap on row 3 for "a" resumes it, while a tap
			// on the same song at row 4 starts it fresh.
			if (isCurrentlyPausedSong()) {
				intent = new Intent("me.soundwave.soundwave.player.PLAYPAUSE");
			} else {
				intent = new Intent("me.soundwave.soundwave.player.START");
				intent.putExtra("song", song);
				intent.putExtra("songId", song.getId());
				intent.putExtra("listRow", listRow);
				intent.putExtra("title", song.getTitle());
				intent.putExtra("artist", song.getArtist());
				intent.putExtra("image", song.getImageURL());
				intent.putExtra("songUri", Uri.parse(song.getClipURL()));
			}
			// The explicit class sends the action straight to the SongPlayer service, whichever
			// branch built the intent.
			intent.setClass(v.getContext(), SongPlayer.class);
			v.getContext().startService(intent);
		}

	}

	private boolean isCurrentlyPausedSong() {
		// song is non-null here because playSong checks it before calling.
		return playStateManager.getPlayState() == PlayState.PAUSED &&
				playStateManager.getListRow() == listRow &&
				song.getId().equals(playStateManager.getSongId());
	}

}
