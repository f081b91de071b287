/*
 * Paged card list of actions on a song, loaded by SongHistoryLoader from the fragment arguments;
 * tapping a row hands the action to the go-to-user listener. The same arguments pick the title:
 * plays, likes, or the default song history.
 */
package com.ixnonex.soundwave.old.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.listener.GoToUserFromActionListener;
import com.ixnonex.soundwave.old.loader.SongHistoryLoader;
import com.ixnonex.soundwave.old.model.card.Action;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;
import com.ixnonex.soundwave.old.ui.list.PagingArrayCardList;
import com.ixnonex.soundwave.old.ui.viewholder.SongActionCardViewHolder;

import java.util.List;

import me.soundwave.soundwave.R;

public class SongHistoryPage extends PagingArrayCardList<Action> implements Page {

    @Inject
    private GoToUserFromActionListener goToUserListener;

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView.setOnItemClickListener(goToUserListener);

    }


    @Override
    public Loader<List<Action>> createLoader(int id, Bundle args) {
        // The loader gets the fragment's arguments bundle and the inherited scroll listener rather
        // than the args passed to this method.
        return new SongHistoryLoader(getActivity(), args, scrollListener);
    }

    @Override
    protected CardAdapter<Action> createAdapter() {
        return new CardAdapter<>(getActivity(), R.layout.user_list_item, R.id.user_name, Action.class, SongActionCardViewHolder.class);
    }

    @Override
    protected void configureEmptyView() {}
    @Override
    protected String[] getBroadcastActions() {return null;}
    @Override
    protected void onBroadcastReceived(Intent intent) {}

    @Override
    public int getMenuId() {
        // Returns -1 instead of a menu item id, the same value SongSearchPage returns.
        return -1;
    }

    @Override
    public String getPageTitle() {
        String title = getString(R.string.song_history);
        // Without arguments the default title is kept; "plays" is checked first, so if both flags
        // are true the page reads as played by.
        if(getArguments() != null){
            if(getArguments().getBoolean("plays",false)){
                title = getString(R.string.played_by);
            }else if(getArguments().getBoolean("likes",false)){
                title = getString(R.string.liked_by);
            }
        }
        return title;
    }

    @Override
    public String getPageSubtitle() {
        return null;
    }

}
