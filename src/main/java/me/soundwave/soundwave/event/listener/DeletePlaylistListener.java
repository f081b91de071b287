/*
 * Handles long-press deletion of a whole playlist. A long press builds an API client and shows an
 * OK/Cancel dialog; a positive answer deletes the playlist through the API and removes it from the
 * adapter. Any other button cancels the dialog. Failures in either step are logged through
 * MessageDispatcher rather than thrown to the caller.
 */
package me.soundwave.soundwave.event.listener;

import android.content.DialogInterface;
import android.view.View;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.APIClient;
import me.soundwave.soundwave.api.APIClientBuilder;
import com.ixnonex.soundwave.old.model.Playlist;
import com.ixnonex.soundwave.old.model.card.Card;
import me.soundwave.soundwave.ui.MessageDispatcher;
import com.ixnonex.soundwave.old.ui.Refreshable;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;

import roboguice.RoboGuice;

public class DeletePlaylistListener implements DialogInterface.OnClickListener, View.OnLongClickListener {

    @Inject
    private APIClientBuilder apiClientBuilder;

    private CardAdapter<Card> adapter;

    private APIClient apiClient;

    private Playlist playlist;

    @Override
    public synchronized boolean onLongClick(View v) {
        // Without a playlist set, the long press is still consumed but does nothing.
        if (playlist != null) {
            try {
                RoboGuice.injectMembers(v.getContext(), this);

                apiClient = apiClientBuilder.configure(v.getContext());
                MessageDispatcher.displayOkCancelDialog(v.getContext(), 2131034266, R.string.delete_playlist_message, this);
            } catch (Exception e) {
                MessageDispatcher.logException("Failed to show delete playlist dialog", e);
            }
        }

        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
                // Locking on this keeps the delete from overlapping onLongClick, which can replace
                // apiClient.
                synchronized (this) {
                    deletePlaylist();
                }
                // The dialog is dismissed after the delete attempt, whether it succeeded or was
                // logged as failed.
                dialog.dismiss();
                break;
            }
            default:
                // Negative, neutral and any other button values all cancel the dialog.
                dialog.cancel();
                break;
        }
    }

    private void deletePlaylist() {
        try {
            apiClient.deletePlaylist(playlist.getId());
            // If the API call throws, the catch skips these lines, so the playlist stays in the
            // list.
            adapter.remove(playlist);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            MessageDispatcher.logException("Failed to delete playlist", e);
        }
    }

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    public void setRefreshable(Refreshable refreshable) {
        // The cast is unchecked; the Refreshable passed here must be a CardAdapter.
        this.adapter = (CardAdapter<Card>) refreshable;
    }

}
