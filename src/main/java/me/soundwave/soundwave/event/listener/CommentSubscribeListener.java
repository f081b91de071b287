/*
 * Toggles whether the user follows comments on a song. A click builds the API service through the
 * base class and sends subscribe or unsubscribe based on the song's current flag. It then flips
 * that flag locally without waiting for the server reply, tracks the change and shows a toast.
 * Finally it asks the refreshable, if one is set, to redraw the song.
 */
package me.soundwave.soundwave.event.listener;

import android.content.Context;
import android.view.View;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.handler.DummyHandler;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import me.soundwave.soundwave.model.Song;
import me.soundwave.soundwave.ui.Msg;
import me.soundwave.soundwave.ui.Refreshable;

public class CommentSubscribeListener extends APIServiceListener {

  @Inject
  private AnalyticsManager analyticsManager;

  private Song song;

  private Refreshable<Song> refreshable;

  @Override
  public void onClick(final View v) {
    synchronized (CommentSubscribeListener.this) {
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
   * Example: a song with isSubscribedToComments true gets unsubscribeFromSong, its flag becomes
   * false, analytics records false, and the toast shows no_longer_following_song.
   */
  private void tryToModifySubscription(final Context context) {
    String songId = song.getId();
    try {
      boolean currentlyFollowing = song.isSubscribedToComments();

      if (!currentlyFollowing) {
        apiService.subscribeToSong(songId, new DummyHandler());
      } else {
        apiService.unsubscribeFromSong(songId, new DummyHandler());
      }

      song.setSubscribedToComments(!currentlyFollowing);
      analyticsManager.trackCommentSubscribe(!currentlyFollowing);

      int message = currentlyFollowing ? R.string.no_longer_following_song : R.string.now_following_song;
      Msg.longToast(context, message);
    } catch (Exception e) {

    }
  }

  public void setSong(final Song song) {
    this.song = song;
  }

  public void setRefreshable(final Refreshable<Song> refreshable) {
    this.refreshable = refreshable;
  }
}
