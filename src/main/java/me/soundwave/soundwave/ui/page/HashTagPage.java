/*
 * Shows a paginated list of Action cards for one hashtag: the loader gets the fragment's own
 * arguments, and the same scroll listener is given to both the list view and the loader to request
 * further pages while scrolling downward. The title comes from the "tag" argument, and no
 * broadcasts are listened for.
 */
package me.soundwave.soundwave.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.google.inject.Inject;

import java.util.List;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.event.listener.DownwardsPaginatingScrollListener;
import me.soundwave.soundwave.loader.CommentsHashTagLoader;
import me.soundwave.soundwave.model.Action;
import me.soundwave.soundwave.ui.adapter.ActionCardAdapter;
import me.soundwave.soundwave.ui.adapter.CardAdapter;
import me.soundwave.soundwave.ui.list.ArrayCardList;

public class HashTagPage extends ArrayCardList<Action> implements Page {

	/**
	 * Protected so subclasses can hand the same listener to their own loaders.
	 */
	@Inject
	protected DownwardsPaginatingScrollListener scrollListener;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		ListView listView = getListView();
		// The list view may be absent, in which case dividers and pagination scrolling are not set
		// up.
		if (listView != null) {
			listView.setDividerHeight(0);
			listView.setOnScrollListener(scrollListener);
		}
	}

	@Override
	protected CardAdapter<Action> createAdapter() {
		return new ActionCardAdapter(getActivity(), R.layout.card_action);
	}

	@Override
	public int getMenuId() {
		return -1;
	}

	@Override
	protected Loader<List<Action>> createLoader(int id, Bundle args) {
		// args come from getLoaderArguments, which here are the fragment arguments holding the
		// tag.
		return new CommentsHashTagLoader(getActivity(), args, scrollListener);
	}

	@Override
	protected Bundle getLoaderArguments() {
		return getArguments();
	}

	@Override
	protected void configureEmptyView() {
	}

	@Override
	public String getPageTitle() {
		return getArguments().getString("tag");
	}

	@Override
	public String getPageSubtitle() {
		return null;
	}

	@Override
	protected String[] getBroadcastActions() {
		// No actions are returned, which is why onBroadcastReceived is left empty.
		return null;
	}

	@Override
	protected void onBroadcastReceived(Intent intent) {
	}

}
