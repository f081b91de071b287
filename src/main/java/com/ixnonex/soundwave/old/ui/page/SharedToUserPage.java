/*
 * Paged card list of playlist items shared to a user, built on a synthetic USER_SHARED playlist
 * whose owner is the user passed in the "user" argument. Whether that owner is the logged-in user
 * decides three things: the menu entry, the title, and whether long-press deletion is enabled.
 * Items reported removed by a request-success broadcast are taken out of the adapter.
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
import com.ixnonex.soundwave.old.loader.SharedToUserLoader;
import com.ixnonex.soundwave.old.model.Playlist;
import com.ixnonex.soundwave.old.model.PlaylistItem;
import com.ixnonex.soundwave.old.model.PlaylistType;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;
import com.ixnonex.soundwave.old.ui.list.PagingArrayCardList;
import com.ixnonex.soundwave.old.ui.viewholder.SharedPlaylistItemCardViewHolder;

import java.util.List;

import me.soundwave.soundwave.R;

public class SharedToUserPage extends PagingArrayCardList<PlaylistItem> implements Page {

    @Inject
    private GoToSongFromPlaylistItemListener goToSongPageListener;

    @Inject
    private DeletePlaylistItemListener deleteItemListener;

    @Inject
    private UserSession userSession;

    /**
     * Built in onCreate, or earlier by isOwnPlaylist if that runs first, so read it only after one
     * of the two has happened.
     */
    private Playlist playlist;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createPlaylistFromUser();
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.setOnItemClickListener(goToSongPageListener);
        // Long-press delete is wired only when the viewed user is the session user; items on other
        // people's lists can only be opened.
        if (isOwnPlaylist()) {
            listView.setOnItemLongClickListener(deleteItemListener);
        }
    }

    @Override
    protected CardAdapter<PlaylistItem> createAdapter() {
        return new CardAdapter<>(getActivity(), R.layout.action_card_big, R.id.user_name, PlaylistItem.class, SharedPlaylistItemCardViewHolder.class);
    }

    @Override
    protected Loader<List<PlaylistItem>> createLoader(int id, Bundle args) {
        return new SharedToUserLoader(getActivity(), args, scrollListener);
    }

    @Override
    protected void configureEmptyView() {

    }

    @Override
    protected String[] getBroadcastActions() {
        return new String[]{"me.soundwave.soundwave.ACTION_REQUEST_SUCCESS"};
    }

    @Override
    protected void onBroadcastReceived(Intent intent) {
        // Only request-success broadcasts matching handler action 3 are acted on; other successful
        // requests leave the list as it is.
        if (broadcastManager.matchesHandlerAction(intent, 3)) {
            // The item arrives as a parcelable extra, so it is a new instance rather than the
            // displayed one; the adapter's remove has to match it by equality for the row to
            // disappear.
            PlaylistItem removedItem = intent.getParcelableExtra("removedItem");
            getAdapter().remove(removedItem);
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public int getMenuId() {
        boolean isOwn = isOwnPlaylist();
        return isOwn ? R.id.profile_button : R.id.people_button;
    }

    @Override
    public String getPageSubtitle() {
        return null;
    }

    @Override
    public String getPageTitle() {
        boolean isOwn = isOwnPlaylist();
        return playlist.getNameForShared(getResources(), isOwn);
    }

    protected boolean isOwnPlaylist() {
        // Builds the playlist on demand when called before onCreate has done it; the owner id is
        // compared with equals, so it must not be null.
        if (playlist == null) createPlaylistFromUser();
        return playlist.getOwnerId().equals(userSession.getUserId());
    }

    private void createPlaylistFromUser() {
        // The "user" argument is required; without it user.getId() throws.
        User user = getArguments().getParcelable("user");
        playlist = new Playlist();
        playlist.setOwner(user);
        playlist.setOwnerId(user.getId());
        playlist.setPlaylistType(PlaylistType.USER_SHARED);
    }

}
