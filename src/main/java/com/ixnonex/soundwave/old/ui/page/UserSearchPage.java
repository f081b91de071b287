/*
 * Searches users from a search view in the options menu and shows the results through the
 * inherited searchable user list. A query can arrive in the "query" argument, which starts loader
 * 0 once the activity exists. Later submissions restart the same loader, mark the list busy and
 * reset paging. Text changes only record the query, so a search runs only on submit.
 */
package com.ixnonex.soundwave.old.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;

import com.ixnonex.soundwave.old.ui.list.SearchableUserList;
import com.ixnonex.soundwave.ui.activity.MainActivity;

import me.soundwave.soundwave.R;

public class UserSearchPage extends SearchableUserList implements SearchView.OnQueryTextListener, Page {
  private SearchView searchView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this, onCreateOptionsMenu is not called and the search view is never built.
    setHasOptionsMenu(true);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The argument is read only while no query is held, so a query typed since is not replaced. An
    // empty or missing argument starts no load.
    if (query == null && getArguments() != null) {
      query = getArguments().getString("query");
      if (!TextUtils.isEmpty(query)) {
        getLoaderManager().initLoader(0, getQueryArguments(), this);
      }
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);

    MainActivity mainActivity = (MainActivity) getActivity();
    // getActivity is null when the fragment is detached. In that case no menu is inflated and
    // searchView stays unset.
    if (mainActivity == null) {
      return;
    }

    inflater.inflate(R.menu.search, menu);
    // The search item is expanded at once, so the field shows without a tap.
    menu.findItem(R.id.search).expandActionView();
    searchView = (SearchView) menu.findItem(R.id.search).getActionView();
    if (!TextUtils.isEmpty(query)) {
      searchView.setQuery(query, false);
    }
    searchView.setOnQueryTextListener(this);
    // Clearing focus after the listener is set leaves the field unfocused when the menu first
    // appears.
    searchView.clearFocus();
  }

  @Override
  protected String[] getBroadcastActions() {
    return null;
  }

  @Override
  protected void onBroadcastReceived(Intent aIntent) {
  }

  @Override
  protected int getSearchFieldHint() {
    return R.string.search;
  }

  @Override
  protected int getListTitle() {
    return R.string.search_all;
  }

  @Override
  public boolean onQueryTextSubmit(String aQuery) {
    query = aQuery;
    searchView.clearFocus();
    refresh = true;
    // 2 marks the list as busy while the search runs
    setListState(2);
    // restartLoader drops the old results for id 0 and loads with the new query arguments. The
    // scroll listener is reset afterwards so paging starts over for this query.
    getLoaderManager().restartLoader(0, getQueryArguments(), this);
    scrollListener.reset();
    return true;
  }

  @Override
  public boolean onQueryTextChange(String aNewText) {
    query = aNewText;
    // Returning false leaves default handling to the SearchView. No search runs until the query is
    // submitted.
    return false;
  }

  @Override
  public int getMenuId() {
    return 0;
  }

  @Override
  public String getPageTitle() {
    return getString(R.string.search);
  }

  @Override
  public String getPageSubtitle() {
    return null;
  }
}
