/*
 * Shows a user's actions as a paged list of cards, loaded by UserActivityLoader. The loader
 * receives the shared scroll listener so that it can fetch further pages. The title is chosen from
 * the "plays" and "likes" argument flags, and dislike actions are dropped before the list is
 * displayed.
 */
package me.soundwave.soundwave.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import java.util.Iterator;
import java.util.List;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.loader.UserActivityLoader;
import me.soundwave.soundwave.model.Action;
import me.soundwave.soundwave.model.ActionType;
import me.soundwave.soundwave.ui.adapter.ActionCardAdapter;
import me.soundwave.soundwave.ui.adapter.CardAdapter;
import me.soundwave.soundwave.ui.list.PagingArrayCardList;

public class UserActivityPage extends PagingArrayCardList<Action> implements Page {

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ListView listView = getListView();
		// The list may not exist yet, so it is checked before its dividers are set to zero height.
		if (listView != null) listView.setDividerHeight(0);
	}

	@Override
    public Loader<List<Action>> createLoader(int id, Bundle args) {
		// The scroll listener is passed along so that loading can continue page by page.
		return new UserActivityLoader(getActivity(), args, scrollListener);
    }

	@Override
	protected void configureEmptyView() {}

	@Override
	public int getMenuId() {
		return -1;
	}

	@Override
	public String getPageTitle() {
		String title = getString(R.string.activity);
		if (getArguments() != null) {
			// "plays" wins when both flags are set; with no arguments, or both flags false, the
			// title stays on activity.
			if (getArguments().getBoolean("plays", false))
				title = getString(R.string.plays);
			else if (getArguments().getBoolean("likes", false))
				title = getString(R.string.favorites);
		}

		return title;
	}

	@Override
	public String getPageSubtitle() {
		return null;
	}

	@Override
	protected CardAdapter<Action> createAdapter() {
		return new ActionCardAdapter(getActivity(), R.layout.layout_generic_single_card);
	}

	@Override
	protected void pruneListDataIfNeeded(List<Action> data) {
		// Removes entries in place through the iterator, which avoids a
		// ConcurrentModificationException while the list is traversed.
		Iterator<Action> iterator = data.iterator();
		while (iterator.hasNext()) {
			if (ActionType.DISLIKE == iterator.next().getActionType()) iterator.remove();
		}
	}

	@Override
	protected String[] getBroadcastActions() {
		// No broadcast actions are returned, and onBroadcastReceived is empty to match.
		return null;
	}

	@Override
	protected void onBroadcastReceived(Intent intent) {}
}
