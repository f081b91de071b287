/*
 * A long press on a playlist row stores the item at that position and asks for confirmation. On
 * confirm, a delete request is sent for the item's playlist id and item id. A DELETE_PLAYLIST_ITEM
 * success broadcast then carries the item under "removedItem", and a success message is shown. The
 * item lives in a field between the long press and the answer, so the latest long press decides
 * what is deleted.
 */
package me.soundwave.soundwave.listener;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.APIServiceBuilder;
import me.soundwave.soundwave.api.handler.DummyHandler;
import me.soundwave.soundwave.broadcast.ActionTypes;
import me.soundwave.soundwave.broadcast.SoundwaveBroadcastManager;
import me.soundwave.soundwave.model.PlaylistItem;
import me.soundwave.soundwave.ui.Msg;

import roboguice.RoboGuice;

/**
 * Deletes a selected playlist item.
 */
public class DeletePlaylistItemListener extends ConfirmActionListener implements
        AdapterView.OnItemLongClickListener {

	@Inject
	private APIServiceBuilder apiServiceBuilder;

    @Inject
    private Context context;

    @Inject
    private SoundwaveBroadcastManager broadcastManager;
	
	private PlaylistItem playlistItem;

	@Inject
	public DeletePlaylistItemListener(Context context) {
		// Injects the annotated fields from the given context, so they are ready once the
		// constructor returns.
		RoboGuice.injectMembers(context, this);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long itemId) {
		// Kept in a field because the deletion runs later, when the dialog's positive button
		// fires.
		playlistItem = (PlaylistItem) adapterView.getItemAtPosition(position);
		
		confirmAction(view);

		// We consumed the long click.
		return true;
	}

	@Override
	protected int getConfirmText() {
		return R.string.delete_playlist_item;
	}

	@Override
	protected int getConfirmTitle() {
		return R.string.delete_playlist_item_title;
	}

	@Override
	protected void performConfirmedAction() {
		// With no item stored, confirming does nothing.
		if (playlistItem != null) {
			synchronized (this) {
				// Delete playlist item.
				apiServiceBuilder.getSoundwaveAPIService().deletePlaylistItem(playlistItem.getPlaylistId(),
						playlistItem.getId(), new DummyHandler());

                // The broadcast and message follow the request call directly and do not wait for
                // the server's answer.
                Bundle bundle = new Bundle();
                bundle.putParcelable("removedItem", playlistItem);
                broadcastManager.sendActionSuccessBroadcast(ActionTypes.DELETE_PLAYLIST_ITEM, bundle);

				// Display success message.
				Msg.simpleMessage(context, R.string.delete_playlist_item_success);
			}
		}
	}
	
	/**
	 * Lets code in this package preset the item, bypassing the long press.
	 */
	protected void setPlaylistItem(PlaylistItem playlistItem) {
		this.playlistItem = playlistItem;
	}

}
