/*
 * Shows one user's top-played songs as cards bound by a play-count view holder, loaded by a chart
 * loader from the loader arguments. Row taps go to the injected song-page listener, which is
 * attached once the view exists. Broadcasts, the empty view and the menu are not used.
 */
package com.ixnonex.soundwave.old.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.listener.GoToSongPageListener;
import com.ixnonex.soundwave.old.loader.UserChartLoader;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;
import com.ixnonex.soundwave.old.ui.list.ArrayCardList;
import com.ixnonex.soundwave.old.ui.viewholder.SongCardPlayCountViewHolder;

import java.util.List;

import me.soundwave.soundwave.R;

/**
 * Displays a list of charts for a particular user
 */
public class UserChartPage extends ArrayCardList<Song> implements Page {
  @Inject
  private GoToSongPageListener goToSongPageListener;
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // This is set after the base call, so it uses the list prepared there. Every row tap goes to
    // the same injected listener.
    listView.setOnItemClickListener(goToSongPageListener);
  }
  
  @Override
  protected CardAdapter<Song> createAdapter() {
    // song_title is the text view id the adapter is given. Each Song row is bound by
    // SongCardPlayCountViewHolder.
    return new CardAdapter<Song>(getActivity(), R.layout.song_item, R.id.song_title,
                                 Song.class, SongCardPlayCountViewHolder.class);
  }

  @Override
  protected void configureEmptyView() {
  }

  @Override
  protected String[] getBroadcastActions() {
    return null;
  }

  @Override
  protected void onBroadcastReceived(Intent intent) {
  }

  @Override
  protected Loader<List<Song>> createLoader(int aId, Bundle args) {
    return new UserChartLoader(getActivity(), args);
  }

  @Override
  public int getMenuId() {
    return -1;
  }

  @Override
  public String getPageTitle() {
    return getString(R.string.v2_user_profile_breakout_top_plays_title);
  }

  @Override
  public String getPageSubtitle() {
    return null;
  }
}
