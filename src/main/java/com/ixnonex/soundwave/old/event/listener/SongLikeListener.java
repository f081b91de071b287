/*
 * Toggles a song's like state on click. It sends a like request with the song id and an optional
 * source user id, flips the local liked state and asks an optional refreshable to redraw. The same
 * likeSong call is sent whether the song is being liked or unliked, and local state changes
 * without waiting for the response.
 */
package com.ixnonex.soundwave.old.event.listener;

import android.view.View;

import com.google.inject.Inject;
import com.ixnonex.soundwave.api.handler.DummyHandler;
import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.card.Card;
import com.ixnonex.soundwave.old.model.transport.IdTransport;
import com.ixnonex.soundwave.old.ui.Refreshable;

import roboguice.RoboGuice;

public class SongLikeListener implements View.OnClickListener {
    @Inject private APIServiceBuilder apiServiceBuilder;
    private Song song;
    private Refreshable<? extends Card> refreshable;
    private String sourceUserId;
    private String originPage;

    public SongLikeListener(String originPage) {
        this.originPage = originPage;
    }

    @Override
    public void onClick(View v) {
        synchronized (this) {
            // Clicks before setSong are ignored and send no request.
            if (song != null) {
                RoboGuice.injectMembers(v.getContext(), this);
                String songId = song.getId();
                // sourceUserId is null unless setSourceUserId was called.
                IdTransport idTransport = IdTransport.createForSourceUserId(sourceUserId);
                apiServiceBuilder.getSoundwaveAPIService().likeSong(songId, idTransport, new DummyHandler());
                if (song.isLiked()) {
                    song.unlikeSong();
                } else {
                    song.likeSong();
                }
                if (refreshable != null) {
                    // The refreshable receives null here rather than the song itself.
                    refreshable.refresh(null);
                }
            }
        }
    }

    public void setSong(Song song) {
        this.song = song;
    }

    public void setSourceUserId(String sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public void setRefreshable(Refreshable<? extends Card> refreshable) {
        this.refreshable = refreshable;
    }
}
