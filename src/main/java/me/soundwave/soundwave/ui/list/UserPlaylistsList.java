/*
 * Shows a user's playlists as a grid of playlist cards, paged by number. The user id comes from
 * the "id" argument, and each request asks for currentPageNumber, which the base class resets on
 * refresh and increments for each further page.
 */
package me.soundwave.soundwave.ui.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.handler.IAPIHandler;
import com.ixnonex.soundwave.old.model.Playlist;
import com.ixnonex.soundwave.old.model.card.Card;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;
import me.soundwave.soundwave.ui.viewholder.PlaylistCardViewHolder;

public class UserPlaylistsList extends NumberBasedPaginatableCardList {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate; it is first read in onResume and onPause, which run later, and
        // there it decides whether the scroll listener is attached.
        paginatable = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_card_grid, container, false);
    }

    @Override
    protected CardAdapter<? extends Card> createAdapter() {
        return new CardAdapter(getActivity(),
                R.layout.playlist_card, R.id.playlist_card,
                Playlist.class, PlaylistCardViewHolder.class);
    }

    @Override
    protected void sendRequest(IAPIHandler handler) {
        // Arguments must be present; a missing "id" is passed to getUserPlaylists as null.
        String userId = getArguments().getString("id");
        listClient.configure(handler, Playlist.class).getUserPlaylists(userId, currentPageNumber);
    }
}
