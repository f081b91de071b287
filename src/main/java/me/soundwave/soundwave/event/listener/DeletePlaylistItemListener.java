/*
 * Handles long-press deletion of one playlist entry. A long press shows an OK/Cancel dialog with
 * this object as the button listener, and a positive answer deletes the song from its playlist
 * through the API and removes it from the adapter. setPlaylistItem and setRefreshable must be
 * called before the item can be deleted.
 */
package me.soundwave.soundwave.event.listener;

import android.content.DialogInterface;
import android.view.View;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.APIClient;
import me.soundwave.soundwave.api.APIClientBuilder;
import com.ixnonex.soundwave.old.model.PlaylistItem;
import com.ixnonex.soundwave.old.model.card.Card;
import me.soundwave.soundwave.ui.MessageDispatcher;
import com.ixnonex.soundwave.old.ui.Refreshable;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;

import roboguice.RoboGuice;

public class DeletePlaylistItemListener implements DialogInterface.OnClickListener, View.OnLongClickListener {

    @Inject
    private APIClientBuilder apiClientBuilder;

    private PlaylistItem playlistItem;

    private APIClient apiClient;

    private CardAdapter<Card> adapter;

    @Override
    public synchronized boolean onLongClick(View v) {
        if (playlistItem != null) {
            RoboGuice.injectMembers(v.getContext(), this);

            apiClient = apiClientBuilder.configure(v.getContext());

            // The API client is built before the dialog is shown, so onClick can use it when the
            // user confirms.
            confirmDelete(v);
        }

        // Returning true consumes the long press, even when no item is set.
        return true;
    }

    private void confirmDelete(View v) {
        // This object is passed as the dialog's button listener, so the answer arrives in onClick
        // below.
        MessageDispatcher.displayOkCancelDialog(v.getContext(), 2131034266, R.string.delete_playlist_item_message, this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
                // Locking on this serialises the delete with onLongClick, which is also
                // synchronized and may reassign apiClient.
                synchronized (this) {
                    apiClient.deleteSongFromPlaylist(playlistItem.getPlaylistId(), playlistItem.getId());
                    // The adapter is updated locally after the API call, without refetching the
                    // list.
                    adapter.remove(playlistItem);
                    adapter.notifyDataSetChanged();
                }
            }
            default:
                break;
        }
    }

    public void setPlaylistItem(PlaylistItem playlistItem) {
        this.playlistItem = playlistItem;
    }

    public void setRefreshable(Refreshable refreshable) {
        // The cast is unchecked; the Refreshable given here must be a CardAdapter, or the cast
        // fails with a ClassCastException.
        this.adapter = (CardAdapter<Card>) refreshable;
    }

}
