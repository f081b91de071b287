package me.soundwave.soundwave.ui.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.listener.GoToSongPageListener;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.card.Card;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;
import com.ixnonex.soundwave.old.ui.viewholder.SongCardViewHolder;

/**
 * Song chart loaded through the API client, with the chart card layout; a tap opens the song's
 * page. Subclasses send the chart request in sendAPIRequest.
 */
public abstract class APIChartList extends APICardList {
    @Inject private GoToSongPageListener goToSongPageListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_charts_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.setOnItemClickListener(goToSongPageListener);
    }

    @Override
    protected CardAdapter<? extends Card> createAdapter() {
        return new CardAdapter<Song>(
                getActivity(),
                R.layout.list_item_song_card,
                R.id.forground,
                Song.class, SongCardViewHolder.class);
    }
}
