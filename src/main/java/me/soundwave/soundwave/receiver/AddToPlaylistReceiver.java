/*
 * Relays playlist selection broadcasts to a playlists dialog. Each received intent carries a
 * PlaylistSelect, and its selected flag decides whether the dialog adds that playlist or removes
 * it.
 */
package me.soundwave.soundwave.receiver;

import android.content.Context;
import android.content.Intent;

import com.ixnonex.soundwave.old.model.PlaylistSelect;
import me.soundwave.soundwave.ui.MessageDispatcher;
import me.soundwave.soundwave.ui.widget.UserPlaylistsDialog;

import roboguice.receiver.RoboBroadcastReceiver;

public class AddToPlaylistReceiver extends RoboBroadcastReceiver {

    private UserPlaylistsDialog userPlaylistsDialog;

    public AddToPlaylistReceiver(UserPlaylistsDialog userPlaylistsDialog) {
        this.userPlaylistsDialog = userPlaylistsDialog;
    }

    @Override
    protected void handleReceive(Context context, Intent intent) {
        try {
            // If the extra is missing, this is null and isSelected throws a NullPointerException,
            // which the catch below logs instead of letting it escape the receiver.
            PlaylistSelect playlistSelect = intent.getParcelableExtra("playlistSelect");
            if (playlistSelect.isSelected()) {
                userPlaylistsDialog.addToPlaylist(playlistSelect);
            }
            else {
                userPlaylistsDialog.removeFromPlaylist(playlistSelect);
            }
        } catch (Exception e) {
            MessageDispatcher.logException("InviteFacebookReceiver failed", e);
        }
    }
}
