/*
 * Deletes a playlist item once the user confirms, after its list row is long-pressed. The long
 * press stores the tapped item and opens the confirm dialog. On OK, a delete request is sent to
 * the API, a DELETE_PLAYLIST_ITEM success broadcast carries the removed item, and a snackbar is
 * shown.
 */
package com.ixnonex.soundwave.old.listener;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.api.handler.DummyHandler;
import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import com.ixnonex.soundwave.old.broadcast.ActionTypes;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastManager;
import com.ixnonex.soundwave.old.model.PlaylistItem;
import com.ixnonex.soundwave.util.Msg;

import me.soundwave.soundwave.R;

import roboguice.RoboGuice;

public class DeletePlaylistItemListener extends ConfirmActionListener implements AdapterView.OnItemLongClickListener {
	@Inject private APIServiceBuilder apiServiceBuilder;
	@Inject private SoundwaveBroadcastManager broadcastManager;
	@Inject private Activity activity;
	private PlaylistItem playlistItem;

	/**
	 * The injected members are filled from the context here, so they stay null until this
	 * constructor has run.
	 */
	@Inject
	public DeletePlaylistItemListener(Context context) {
		RoboGuice.injectMembers(context, this);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {	
		playlistItem = (PlaylistItem) parent.getItemAtPosition(position);
		confirmAction(view);
		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}
	
	@Override
	protected int getConfirmText() {
		return R.string.confirm_delete_playlist_item_text;
	}

	@Override
	protected int getConfirmTitle() {
		return R.string.confirm_delete;
	}

	@Override
	protected void performConfirmedAction() {
		// If no item has been chosen, confirming does nothing.
		if (playlistItem != null) {
			synchronized (this) {
				apiServiceBuilder.getSoundwaveAPIService().deletePlaylistItem(playlistItem.getPlaylistId(), playlistItem.getId(), new DummyHandler());

				Bundle retExtras = new Bundle();
				retExtras.putParcelable("removedItem", playlistItem);
				// The success broadcast is sent right after the delete request is issued, in the
				// same block, without waiting for a response.
				broadcastManager.sendActionSuccessBroadcast(ActionTypes.DELETE_PLAYLIST_ITEM, retExtras);

				Msg.snackBar(activity, R.string.song_removed);
			}
		}

	}

	/**
	 * Sets the item that a later confirmation deletes and replaces any item stored by a long
	 * press.
	 */
	protected void setPlaylistItem(PlaylistItem playlistItem) {
		this.playlistItem = playlistItem;
	}
}
