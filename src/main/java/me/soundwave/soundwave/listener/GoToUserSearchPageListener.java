/*
 * Handles query submission from a SearchView by opening the user search page for the query.
 * Returning true marks the submit handled. Without a search view set, it returns false and leaves
 * the submit to the view's default handling. Text changes are never handled.
 */
package me.soundwave.soundwave.listener;

import android.app.Activity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SearchView;

import com.google.inject.Inject;

import me.soundwave.soundwave.ui.page.PageChanger;

import roboguice.RoboGuice;

/**
 * Goes to the user search page.
 */
public class GoToUserSearchPageListener implements SearchView.OnQueryTextListener {

	@Inject
	private PageChanger pageChanger;
	
	private SearchView searchView;
	
	@Inject
	public GoToUserSearchPageListener(Activity context) {
		// The page changer field is injected from the given activity here.
		RoboGuice.injectMembers(context, this);
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		if (searchView == null) {
			return false;
		}
		
		// Focus is cleared before navigating, so the search view no longer holds input when the
		// new page opens.
		searchView.clearFocus();
		
		pageChanger.goToUserSearchPage(query);

		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}

	public void setSearchView(SearchView searchView) {
		this.searchView = searchView;
	}
	
}
