/*
 * Searches for people: the query comes either from a "query" argument on first start or from the
 * search action view, and is kept in the inherited query field. Submitting restarts loader 0 with
 * getQueryArguments and resets paging, so results always start from the first page.
 */
package me.soundwave.soundwave.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;

import me.soundwave.soundwave.MainActivity;
import me.soundwave.soundwave.R;
import me.soundwave.soundwave.ui.list.SearchableUserList;

public class UserSearchPage extends SearchableUserList implements SearchView.OnQueryTextListener, Page {

	private SearchView searchView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu would never be called and no search field would
		// appear.
		setHasOptionsMenu(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Runs only when no query is held yet; initLoader reuses an existing loader with id 0
		// rather than starting a new one.
		if (query == null && getArguments() != null) {
			query = getArguments().getString("query");
			if (!TextUtils.isEmpty(query))
				getLoaderManager().initLoader(0, getQueryArguments(), this);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		MainActivity activity = (MainActivity) this.getActivity();
		// The menu is built only while the fragment is attached to an activity.
		if (activity != null) {
			inflater.inflate(R.menu.search_menu, menu);
			// The search view is expanded at once, and clearFocus keeps the keyboard from opening
			// automatically.
			menu.findItem(R.id.action_qsearch).expandActionView();
			searchView = (SearchView) menu.findItem(R.id.action_qsearch).getActionView();
			if (!TextUtils.isEmpty(query))
				searchView.setQuery(query, false);
			searchView.setOnQueryTextListener(this);
			searchView.clearFocus();
		}
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// restartLoader throws away the previous results, and resetting the scroll listener makes
		// paging begin again from the first page.
		this.query = query;
		searchView.clearFocus();
		refresh = true;
		setListState(2);
		getLoaderManager().restartLoader(0, getQueryArguments(), this);
		scrollListener.reset();
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// The text is stored on every change so that a rebuilt menu can restore it; returning
		// false leaves the default SearchView behaviour in place.
		query = newText;
		return false;
	}

	@Override
	protected int getSearchFieldHint() {
		return R.string.search_for_people_hint;
	}

	@Override
	protected int getListTitle() {
		return R.string.result_for_people;
	}

	@Override
	public int getMenuId() {
		return 0;
	}

	@Override
	public String getPageTitle() {
		return getString(R.string.search_for_people);
	}

	@Override
	public String getPageSubtitle() {
		return null;
	}

	@Override
	protected String[] getBroadcastActions() {
		return null;
	}

	@Override
	protected void onBroadcastReceived(Intent intent) {}
}
