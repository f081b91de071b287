/*
 * Shows a single, unpaged list of song cards under the top 50 title, loaded by UserChartLoader
 * from the fragment arguments. Tapping a row is handled by the injected GoToSongPageListener.
 */
package me.soundwave.soundwave.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;

import com.google.inject.Inject;

import java.util.List;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.listener.GoToSongPageListener;
import me.soundwave.soundwave.loader.UserChartLoader;
import me.soundwave.soundwave.model.Song;
import me.soundwave.soundwave.ui.adapter.CardAdapter;
import me.soundwave.soundwave.ui.list.ArrayCardList;
import me.soundwave.soundwave.ui.viewholder.SongCardPlayCountViewHolder;

public class UserChartPage extends ArrayCardList<Song> implements Page {

	@Inject
	private GoToSongPageListener goToSongPageListener;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The listener is attached after the base view setup, using the listView field inherited
		// from ArrayCardList.
		listView.setOnItemClickListener(goToSongPageListener);
	}

	@Override
	protected CardAdapter<Song> createAdapter() {
		// Each song is bound through SongCardPlayCountViewHolder in the chart card layout, with
		// R.id.main_layout as the view the holder works on.
		return new CardAdapter<>(getActivity(), R.layout.layout_chart_single_card, R.id.main_layout, Song.class, SongCardPlayCountViewHolder.class);
	}

	@Override
	protected Loader<List<Song>> createLoader(int id, Bundle args) {
		return new UserChartLoader(getActivity(), args);
	}

	/**
	 * The empty view is left as the base class configures it.
	 */
	@Override
	protected void configureEmptyView() {}

	@Override
	public int getMenuId() {
		return -1;
	}

	@Override
	public String getPageTitle() {
		return getString(R.string.top_50);
	}

	@Override
	public String getPageSubtitle() {
		return null;
	}

	@Override
	protected String[] getBroadcastActions() {
		// No broadcast actions are returned, so the empty handler below has nothing to do.
		return null;
	}

	@Override
	protected void onBroadcastReceived(Intent intent) {}
}
