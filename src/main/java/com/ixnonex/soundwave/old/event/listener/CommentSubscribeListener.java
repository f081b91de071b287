/*
 * Toggles a song's comment subscription when clicked. It sends a subscribe or unsubscribe request
 * based on the song's current flag, then flips that flag locally without waiting for the server.
 * It also shows a toast and asks an optional refreshable to redraw with the song.
 */
package com.ixnonex.soundwave.old.event.listener;

import android.content.Context;
import android.view.View;

import com.ixnonex.soundwave.api.handler.DummyHandler;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.ui.OldMsg;
import com.ixnonex.soundwave.old.ui.Refreshable;

import me.soundwave.soundwave.R;

import roboguice.util.Ln;

public class CommentSubscribeListener extends APIServiceListener {

    private Song song;
    private Refreshable<Song> refreshable;

    @Override
    public void onClick(View v) {
        synchronized (this) {
            if (song != null) {
                super.onClick(v);
                tryToModifySubscription(v.getContext());
                if (refreshable != null) {
                    refreshable.refresh(song);
                }
            }
        }
    }

    /**
     * The flag and toast change only if the request call returns without throwing. Any exception
     * is logged and the song keeps its old state, but the refresh in onClick still runs.
     */
    private void tryToModifySubscription(Context context) {
        String songId = song.getId();
        try {
            boolean subscribed = song.isSubscribedToComments();
            if (!subscribed) {
                apiService.subscribeToSong(songId, new DummyHandler());
            } else {
                apiService.unsubscribeFromSong(songId, new DummyHandler());
            }
            song.setSubscribedToComments(!subscribed);
            // The toast reflects the new state, so a song that was subscribed shows the
            // subscription-off message.
            OldMsg.longToast(context, subscribed ? R.string.comment_subscription_off : R.string.comment_subscription_on);
        } catch (Exception e) {
            Ln.e(e, "Failed to modify subscription");
        }
    }

    public void setSong(Song song) {
        this.song = song;
    }

    public void setRefreshable(Refreshable<Song> refreshable) {
        this.refreshable = refreshable;
    }
}
