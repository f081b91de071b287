/*
 * Flips a playlist's selected flag on click and broadcasts the updated selection locally.
 */
package me.soundwave.soundwave.event.listener;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.ixnonex.soundwave.old.model.PlaylistSelect;

public class PlaylistSelectListener implements View.OnClickListener {

	private PlaylistSelect playlistSelect;

	@Override
	public void onClick(View v) {
		synchronized (this) {
			if (playlistSelect == null) {
				return;
			}

			// The flag is toggled before the context check, so it changes even when no broadcast
			// is sent.
			playlistSelect.setSelected(!playlistSelect.isSelected());
			
			Intent intent = new Intent("me.soundwave.soundwave.ADD_TO_PLAYLIST");
			intent.putExtra("playlistSelect", playlistSelect);
			
			if (v != null && v.getContext() != null) {
				LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(intent);
			}
		}
	}

	public void setPlaylistSelect(PlaylistSelect playlistSelect) {
		this.playlistSelect = playlistSelect;
	}
	
}
