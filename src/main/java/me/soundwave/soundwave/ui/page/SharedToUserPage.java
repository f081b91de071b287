/*
 * Paged list of playlist items shared to the user given in the "user" argument. That user becomes
 * the owner of a locally built USER_SHARED playlist, which sets the page title and the ownership
 * check. Tapping an item opens its song. Long-press delete is wired only when the owner is the
 * logged-in user, and delete broadcasts remove the item from the adapter.
 */
package me.soundwave.soundwave.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;

import com.google.inject.Inject;

import java.util.List;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.listener.DeletePlaylistItemListener;
import me.soundwave.soundwave.listener.GoToSongFromPlaylistItemListener;
import me.soundwave.soundwave.loader.SharedToUserLoader;
import me.soundwave.soundwave.login.LoginManager;
import me.soundwave.soundwave.model.Playlist;
import me.soundwave.soundwave.model.PlaylistItem;
import me.soundwave.soundwave.model.PlaylistType;
import me.soundwave.soundwave.model.User;
import me.soundwave.soundwave.ui.adapter.CardAdapter;
import me.soundwave.soundwave.ui.list.PagingArrayCardList;
import me.soundwave.soundwave.ui.viewholder.SharedPlaylistItemCardViewHolder;

public class SharedToUserPage extends PagingArrayCardList<PlaylistItem>
                              implements Page {

    @Inject
    private LoginManager loginManager;
    
    @Inject
    private DeletePlaylistItemListener deleteItemListener;
    @Inject
    private GoToSongFromPlaylistItemListener goToSongPageListener;

    /**
     * Built from the "user" argument, not loaded; createPlaylistFromUser replaces it wholesale
     * each time it runs.
     */
    private Playlist playlist;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createPlaylistFromUser();
    }
	
	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.setOnItemClickListener(goToSongPageListener);

        // Deleting by long press is offered only on the logged-in user's own list; other users'
        // lists get only the tap listener.
        if (isOwnPlaylist()) {
            listView.setOnItemLongClickListener(deleteItemListener);
        }
    }

    @Override
    protected CardAdapter<PlaylistItem> createAdapter() {
        return new CardAdapter <PlaylistItem> (
            getActivity(),
            R.layout.card_shared_playlist_item,
            R.id.card_playlist_item_image,
            PlaylistItem.class,
            SharedPlaylistItemCardViewHolder.class
        );
    }

    @Override
    protected Loader<List<PlaylistItem>> createLoader(int id, Bundle args) {
        // The fragment's arguments, holding "user", go straight to the loader, and scrollListener
        // drives the paging.
        return new SharedToUserLoader(getActivity(), args, scrollListener);
    }

    // OK for it to be empty.
    @Override
    protected void configureEmptyView() {
    }

    @Override
    protected String[] getBroadcastActions() {
        // Only this action is listened for, and onBroadcastReceived further narrows it by handler
        // id.
        return new String[] {
            "me.soundwave.soundwave.ACTION_REQUEST_SUCCESS"
        };
    }

    @Override
    protected void onBroadcastReceived(Intent intent) {
        // Handler id 3: a playlist item was deleted.
        if (broadcastManager.matchesHandlerAction(intent, 3)) {
            PlaylistItem playlistItem = intent.getParcelableExtra("removedItem");
            getAdapter().remove(playlistItem);
            // The adapter is told to redraw after the removal so the card disappears at once.
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public int getMenuId() {
        // Own list gets the generic menu; someone else's gets the one with a back entry.
        return isOwnPlaylist() ? R.menu.submenu_generic : R.menu.submenu_generic_back;
    }

    @Override
    public String getPageSubtitle() {
        return null;
    }

    @Override
    public String getPageTitle() {
        boolean isOwnPlaylist = isOwnPlaylist();
        return playlist.getNameForShared(getResources(), isOwnPlaylist);
    }


    /* Card-List Logic */


    protected boolean isOwnPlaylist() {

        // Builds the playlist on demand, so this check works even if it runs before onCreate.
        if(playlist == null) {
            createPlaylistFromUser();
        }

        return playlist.getOwnerId().equals(loginManager.getUserId());
    }
    
    
    /* Initialization Helper Methods */


    private void createPlaylistFromUser() {

        // Requires a "user" parcelable in the arguments; its id becomes the owner id compared in
        // isOwnPlaylist.
        User user = (User) getArguments().getParcelable("user");

        playlist = new Playlist();
        playlist.setOwner(user);
        playlist.setOwnerId(user.getId());
        playlist.setPlaylistType(PlaylistType.USER_SHARED);
    }
}
