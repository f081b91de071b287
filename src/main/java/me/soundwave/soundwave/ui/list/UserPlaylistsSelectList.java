package me.soundwave.soundwave.ui.list;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.APIResponse;
import me.soundwave.soundwave.api.handler.IAPIHandler;
import com.ixnonex.soundwave.old.model.PlaylistSelect;
import com.ixnonex.soundwave.old.model.card.Card;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;
import me.soundwave.soundwave.ui.viewholder.PlaylistSelectCardViewHolder;

/**
 * Same playlist request as UserPlaylistsList, but parsed as PlaylistSelect for the selection
 * cards.
 */
public class UserPlaylistsSelectList extends UserPlaylistsList {
    @Override
    protected CardAdapter<? extends Card> createAdapter() {
        return new CardAdapter(getActivity(),
                R.layout.playlist_card, R.id.playlist_card,
                PlaylistSelect.class, PlaylistSelectCardViewHolder.class);
    }

    @Override
    protected void sendRequest(IAPIHandler handler) {
        String userId = getArguments().getString("id");
        listClient.configure(handler, PlaylistSelect.class).getUserPlaylists(userId, currentPageNumber);
    }

    @Override
    public void onResponseSuccess(APIResponse response) {
        // Runs after super has handled the response; the first card of the adapter is dropped
        // only when the list was empty before this response, so later pages keep their cards.
        boolean wasEmpty = adapter.isEmpty();
        super.onResponseSuccess(response);

        // Remove the first card
        if (wasEmpty && !adapter.isEmpty()) {
            adapter.remove(adapter.getItem(0));
            adapter.notifyDataSetChanged();
        }
    }

    public void updateCardList(Card card) {
        // Appends to the end without sending a request. currentPageNumber stays unchanged.
        adapter.add(card);
        adapter.notifyDataSetChanged();
    }
}
