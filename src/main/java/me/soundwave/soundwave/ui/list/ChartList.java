/*
 * Base for song chart lists that inflates the chart list layout and fills a CardAdapter with Song
 * cards. Tapping a row goes to the injected song-page listener. It adds no broadcast actions of
 * its own, and any broadcast that reaches onBroadcastReceived is ignored.
 */
package me.soundwave.soundwave.ui.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.listener.GoToSongPageListener;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;
import com.ixnonex.soundwave.old.ui.viewholder.SongCardViewHolder;
import com.ixnonex.soundwave.old.ui.list.ArrayCardList;
import com.ixnonex.soundwave.old.ui.list.CardList;

public abstract class ChartList extends ArrayCardList<Song> {
    @Inject private GoToSongPageListener goToSongPageListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_charts_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The click listener is attached only after the superclass has finished its view setup.
        listView.setOnItemClickListener(goToSongPageListener);
    }

    @Override
    protected CardAdapter<Song> createAdapter() {
        // Each Song is bound into the song card layout through SongCardViewHolder, with the
        // forground view passed as the card's view id.
        return new CardAdapter<Song>(
                getActivity(),
                R.layout.list_item_song_card,
                R.id.forground,
                Song.class, SongCardViewHolder.class);
    }

    /**
     * Null means no broadcast actions are registered beyond the defaults.
     */
    protected String[] getBroadcastActions() {
        return null;
    }

    protected void onBroadcastReceived(Intent intent) {}
}
