/*
 * Shows a chart of songs as cards, each with its play count. The page plugs into
 * FilterableChartList by overriding two factories: createLoader builds a GlobalPlayChartLoader
 * from the loader arguments, and createAdapter binds each loaded Song into a song card. The empty
 * view is left as it is, and there is no subtitle.
 */
package me.soundwave.soundwave.ui.page;

import android.os.Bundle;
import android.support.v4.content.Loader;

import java.util.List;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.loader.GlobalPlayChartLoader;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;
import me.soundwave.soundwave.ui.list.FilterableChartList;
import com.ixnonex.soundwave.old.ui.viewholder.SongCardPlayCountViewHolder;
import com.ixnonex.soundwave.old.ui.page.Page;

public class GlobalPlayChartPage extends FilterableChartList implements Page {

    @Override
    public Loader<List<Song>> createLoader(int id, Bundle args) {
        return new GlobalPlayChartLoader(getActivity(), args);
    }

    @Override
    protected CardAdapter<Song> createAdapter() {
        // Uses the same card layout as the like chart; only the play-count view holder differs.
        return new CardAdapter<Song>(getActivity(), R.layout.list_item_card_song, R.id.songcard, Song.class, SongCardPlayCountViewHolder.class);
    }

    @Override
    public void configureEmptyView() {
    }

    @Override
    public int getMenuId() {
        return 2131493262;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.global_play_chart);
    }

    @Override
    public String getPageSubtitle() {
        return null;
    }
}
