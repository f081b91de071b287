/*
 * Click listener that opens the comments dialog for the song given to setSong. Its injected fields
 * are filled on each click from the clicked view's context, so the listener can be built with only
 * an origin page. The origin page labels the analytics event, and an optional source user id is
 * forwarded to the dialog.
 */
package me.soundwave.soundwave.event.listener;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.google.inject.Inject;

import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import me.soundwave.soundwave.model.Song;
import me.soundwave.soundwave.ui.list.SongCommentsList;

import roboguice.RoboGuice;

public class CommentButtonListener implements View.OnClickListener {

  @Inject
  private AnalyticsManager analyticsManager;

  @Inject
  private FragmentManager fragmentManager;

  private Song song;
  private String sourceUserId;
  private String originPage;

  public CommentButtonListener(final String originPage) {
    this.originPage = originPage;
  }

  @Override
  public void onClick(final View v) {
    synchronized (CommentButtonListener.this) {
      if (song != null) {
        // Injection is repeated on every click, so analyticsManager and fragmentManager are null
        // until the first click with a song set.
        RoboGuice.injectMembers(v.getContext(), this);

        Bundle args = new Bundle();
        // The song goes under "song" as a Parcelable. "sourceUserId" is added only when set and is
        // absent from the bundle otherwise.
        args.putParcelable("song", song);

        if (sourceUserId != null) {
          args.putString("sourceUserId", sourceUserId);
        }

        analyticsManager.trackCommentButtonClick(originPage);

        SongCommentsList songCommentsList = new SongCommentsList();
        songCommentsList.setArguments(args);
        // The dialog is shown with an empty tag.
        songCommentsList.show(fragmentManager, "");
      }
    }
  }

  public void setSong(final Song song) {
    this.song = song;
  }

  public void setSourceUserId(final String sourceUserId) {
    this.sourceUserId = sourceUserId;
  }
}
