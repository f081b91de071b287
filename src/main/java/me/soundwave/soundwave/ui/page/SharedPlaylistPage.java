/*
 * Shows the items of the playlist passed in the fragment arguments under "playlist", paging
 * through its owner's shared playlist with the id-based cursor of the base list. Items from the
 * first response and from each later page are stamped with the playlist's id and owner id before
 * the adapter is refreshed. Title and menu depend on whether the logged-in user owns the playlist.
 */
package me.soundwave.soundwave.ui.page;

import android.os.Bundle;

import java.util.List;

import me.soundwave.soundwave.api.APIResponse;
import me.soundwave.soundwave.api.handler.IAPIHandler;
import com.ixnonex.soundwave.old.model.Playlist;
import com.ixnonex.soundwave.old.model.PlaylistItem;
import com.ixnonex.soundwave.old.model.card.Card;
import me.soundwave.soundwave.ui.MessageDispatcher;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;
import me.soundwave.soundwave.ui.list.IdBasedPaginatableCardList;
import com.ixnonex.soundwave.old.ui.viewholder.SharedPlaylistItemCardViewHolder;
import com.ixnonex.soundwave.old.ui.page.Page;

public class SharedPlaylistPage extends IdBasedPaginatableCardList implements Page {
    /**
     * Read from the arguments in onCreate and read again on each isOwnPlaylist call.
     */
    protected Playlist playlist;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paginatable = true;

        // Unwrap the playlist from the bundle
        playlist = getArguments().getParcelable("playlist");
    }

    @Override
    protected CardAdapter<? extends Card> createAdapter() {
        return new CardAdapter<PlaylistItem>(
                getActivity(),
                2130903061,
                2131165262,
                PlaylistItem.class,
                SharedPlaylistItemCardViewHolder.class);
    }

    @Override
    protected void sendRequest(String actionIdParam, IAPIHandler responseHandler) {
        // The request is keyed by the owner's id, not the playlist id; actionIdParam is the paging
        // cursor.
        apiClientBuilder.configure(getActivity(), responseHandler, PlaylistItem.class)
                .getUserSharedPlaylist(playlist.getOwnerId(), actionIdParam);
    }

    @Override
    public void onResponseSuccess(APIResponse response) {
        super.onResponseSuccess(response);
        updateCards(response.getCardList());
    }

    @Override
    public void addNewPage(List<? extends Card> response) {
        super.addNewPage(response);
        updateCards(response);
    }

    /**
     * The playlistItem object does not hold the id of the playlist it belongs to
     * so we add it here.
     */
    private void updateCards(List<? extends Card> items) {
        // Any failure, such as a card that is not a PlaylistItem, is logged; cards before it stay
        // stamped, the rest do not, and the adapter refresh is skipped.
        try {
            for (Card card : items) {
                PlaylistItem playlistItem = (PlaylistItem) card;
                playlistItem.setPlaylistId(playlist.getId());
                playlistItem.setOwnerId(playlist.getOwnerId());
            }
            // Notify the adapter that the dataset has changed
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            MessageDispatcher.logException("Failed to update card", e);
        }
    }

    @Override
    public int getMenuId() {
        boolean isOwnPlaylist = isOwnPlaylist();
        // The owner gets the first menu and everyone else the second, matching the ids UserProfile
        // uses for own and other profiles.
        return isOwnPlaylist ? 2131165496 : 2131165497;
    }

    @Override
    public String getPageSubtitle() {
        return null;
    }

    @Override
    public String getPageTitle() {
        boolean isUsersPlaylist = isOwnPlaylist();
        // The ownership flag lets getNameForShared word the title differently for the user's own
        // playlist.
        return playlist.getNameForShared(getResources(), isUsersPlaylist);
    }

    /**
     * Returns true if the playlist belongs to the current user.
     */
    protected boolean isOwnPlaylist() {
        boolean isUsersPlaylist = false;
        // Any exception, such as missing arguments or no logged-in user id, leaves the result
        // false, so failure is treated as someone else's playlist.
        try {
            playlist = getArguments().getParcelable("playlist");
            isUsersPlaylist = loginManager.getUserId().equals(playlist.getOwnerId());
        } catch (Exception ignored) {
        }

        return isUsersPlaylist;
    }
}
