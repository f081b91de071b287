/*
 * Lists a user's saved-for-later playlist items as a paged card list, loaded by
 * SavedForLaterLoader from the page's arguments. Item clicks go to goToSongPageListener. Long
 * clicks go to deleteItemListener, but only when the id argument equals the session user's id.
 * When an ACTION_REQUEST_SUCCESS broadcast matches handler action 3, the item carried in the
 * removedItem extra is dropped from the adapter.
 */
package com.ixnonex.soundwave.old.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;

import com.google.inject.Inject;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.old.listener.DeletePlaylistItemListener;
import com.ixnonex.soundwave.old.listener.GoToSongFromPlaylistItemListener;
import com.ixnonex.soundwave.old.loader.SavedForLaterLoader;
import com.ixnonex.soundwave.old.model.PlaylistItem;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;
import com.ixnonex.soundwave.old.ui.list.PagingArrayCardList;
import com.ixnonex.soundwave.old.ui.viewholder.PlaylistItemCardViewHolder;

import java.util.List;

import me.soundwave.soundwave.R;

public class SavedForLaterPage extends PagingArrayCardList<PlaylistItem> implements Page
{

    @Inject private DeletePlaylistItemListener deleteItemListener;
    @Inject private UserSession userSession;
    @Inject private GoToSongFromPlaylistItemListener goToSongPageListener;
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Arguments must be present, holding the owner's id as goToUserSavedForLaterPage supplies
        // it; a page built without a bundle throws NullPointerException here.
        Bundle arguments = getArguments();
        String userId = arguments.getString("id");

        listView.setOnItemClickListener(goToSongPageListener);

        // Only allow deleting when this list belongs to the logged in user
        if (userSession.getUserId().equals(userId))
            listView.setOnItemLongClickListener(deleteItemListener);

    }

    @Override
    protected CardAdapter<PlaylistItem> createAdapter()
    {
        return new CardAdapter<PlaylistItem>(getActivity(),
                R.layout.song_item, R.id.song_title,
                PlaylistItem.class, PlaylistItemCardViewHolder.class);
    }

    @Override
    protected Loader<List<PlaylistItem>> createLoader(int i, Bundle bundle)
    {
        // The whole arguments bundle, including primaryResource and id, is passed to the loader
        // along with the scroll listener.
        return new SavedForLaterLoader(getActivity(), getArguments(), scrollListener);
    }

    /**
     * Does nothing, so no saved-for-later specific empty state is set.
     */
    @Override
    protected void configureEmptyView() {}

    @Override
    public int getMenuId()
    {
        // Ties this page to the profile menu entry.
        return R.id.profile_button;
    }
    
    protected String[] getBroadcastActions()
    {
        return new String[] {
            "me.soundwave.soundwave.ACTION_REQUEST_SUCCESS"
        };
    }

    @Override
    protected void onBroadcastReceived(Intent intent)
    {
        // Removes the item from the removedItem extra and then calls notifyDataSetChanged so the
        // list redraws.
        if (broadcastManager.matchesHandlerAction(intent, 3))
        {
            PlaylistItem playlistItem = (PlaylistItem) intent.getParcelableExtra("removedItem");
            getAdapter().remove(playlistItem);
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.v2_user_profile_box_saved_for_later_title);
    }

    
    @Override
    public String getPageSubtitle() {
        return null;
    }
}
