/*
 * Click listener that opens the song page for the action given to setAction. Clicks before any
 * action is set are ignored. The inherited onClick runs before pageChanger is used.
 */
package me.soundwave.soundwave.event.listener;

import android.view.View;

import me.soundwave.soundwave.model.Action;

public class ActionCardListener extends PageChangeListener {

  private Action action;
  private boolean includeSourceUser;
  private boolean autoPlayVideo = false;

  @Override
  public void onClick(View v) {
    synchronized (ActionCardListener.this) {
      if (action != null) {
        super.onClick(v);
        // The acting user's id is passed as the source user only when includeSourceUser is true,
        // else null. autoPlayVideo is false unless set.
        pageChanger.goToSongPage(action.getSong(), autoPlayVideo, includeSourceUser ? action.getUser().getId() : null);
      }
    }
  }

  public void setAction(final Action action) {
    this.action = action;
  }

  public void setIncludeSourceUser(final boolean includeSourceUser) {
    this.includeSourceUser = includeSourceUser;
  }

  public void setAutoPlayVideo(final boolean autoPlayVideo) {
    this.autoPlayVideo = autoPlayVideo;
  }
}
