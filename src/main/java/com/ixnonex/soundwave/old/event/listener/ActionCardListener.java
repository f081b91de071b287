/*
 * Opens the song page for an action card's song when clicked, and can pass the acting user's id as
 * the source user.
 */
package com.ixnonex.soundwave.old.event.listener;

import android.view.View;

import com.ixnonex.soundwave.old.model.card.Action;

public class ActionCardListener extends PageChangeListener {
    private Action action;
    private boolean includeSourceUser;
    private boolean autoPlayVideo = false;

    @Override
    public void onClick(View v) {
        // Clicks before setAction are ignored. super.onClick injects pageChanger, so it must run
        // before goToSongPage.
        synchronized (this) {
            if (action != null) {
                super.onClick(v);
                pageChanger.goToSongPage(action.getSong(), autoPlayVideo, (includeSourceUser) ? action.getUser().getId() : null);
            }
        }
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public void setIncludeSourceUser(boolean includeSourceUser) {
        this.includeSourceUser = includeSourceUser;
    }

    public void setAutoPlayVideo(boolean autoPlayVideo) {
        this.autoPlayVideo = autoPlayVideo;
    }
}
