/*
 * Shows a paged card list of a user's actions, with the title picked from the fragment arguments.
 * The loader built in createLoader gets the same arguments bundle plus the inherited scroll
 * listener. pruneListDataIfNeeded removes dislike actions in place from whatever list it is
 * handed. Broadcasts, the empty view, the subtitle and the menu are left unused.
 */
package com.ixnonex.soundwave.old.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.ixnonex.soundwave.old.loader.UserActivityLoader;
import com.ixnonex.soundwave.old.model.ActionType;
import com.ixnonex.soundwave.old.model.card.Action;
import com.ixnonex.soundwave.old.ui.adapter.ActionCardAdapter;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;
import com.ixnonex.soundwave.old.ui.list.PagingArrayCardList;

import java.util.Iterator;
import java.util.List;

import me.soundwave.soundwave.R;

/**
 * Displays a list of user activity.
 */
public class UserActivityPage extends PagingArrayCardList<Action> implements Page {

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The null check covers a list view that is not there yet. A divider height of 0 lets the
    // cards stack with no list dividers.
    ListView listView = getListView();
    if (listView != null) {
      listView.setDividerHeight(0);
    }
  }

  @Override
  public int getMenuId() {
    return -1;
  }

  @Override
  public String getPageTitle() {
    // The title defaults to song history. "plays" is checked before "likes", so if both are true
    // the recent plays title wins. Without arguments, the default stays.
    String title = getString(R.string.song_history);
    if (getArguments() != null) {
      if (getArguments().getBoolean("plays", false)) {
        title = getString(R.string.v2_user_profile_box_recent_plays_title);
      } else if (getArguments().getBoolean("likes", false)) {
        title = getString(R.string.v2_user_profile_box_recent_likes_title);
      }
    }
    return title;
  }

  @Override
  public String getPageSubtitle() {
    return null;
  }

  @Override
  protected CardAdapter<Action> createAdapter() {
    return new ActionCardAdapter(getActivity(), R.layout.card_list);
  }

  @Override
  protected void pruneListDataIfNeeded(List<Action> listData) {
    // Removing through the iterator changes the list during the walk without a
    // ConcurrentModificationException. The caller's list is edited, not copied.
    Iterator<Action> iterator = listData.iterator();
    while (iterator.hasNext()) {
      Action action = iterator.next();
      if (ActionType.DISLIKE == action.getActionType()) {
        iterator.remove();
      }
    }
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
  public Loader<List<Action>> createLoader(int aId, Bundle aArgs) {
    // The scroll listener is passed so the loader can take part in paging as the user scrolls.
    return new UserActivityLoader(getActivity(), aArgs, scrollListener);
  }
}
