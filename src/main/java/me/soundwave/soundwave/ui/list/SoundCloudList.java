/*
 * Shows SoundCloud tracks for the song in the "song" argument, in the plain card-list layout and
 * without paging. The search runs through SoundCloudSearch, which is given this list, rather than
 * through the API client. The inherited onResponseSuccess is emptied, and onCardListResponse takes
 * a finished result list: it replaces the adapter's contents and sets the EMPTY or LOADED state.
 */
package me.soundwave.soundwave.ui.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.APIResponse;
import me.soundwave.soundwave.external.soundcloud.SoundCloudSearch;
import me.soundwave.soundwave.model.ListState;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.SoundCloudTrack;
import com.ixnonex.soundwave.old.model.card.Card;
import me.soundwave.soundwave.ui.MessageDispatcher;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;
import me.soundwave.soundwave.ui.viewholder.SoundCloudCardViewHolder;

public class SoundCloudList extends APICardList {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_card_list, container, false);
    }

    @Override
    public void sendAPIRequest() {
        // Arguments must be present; when the "song" key is missing, getParcelable returns null,
        // and that null is passed to the search.
        Song song = getArguments().getParcelable("song");
        new SoundCloudSearch(song, this).execute();
    }

    @Override
    protected CardAdapter<? extends Card> createAdapter() {
        return new CardAdapter(getActivity(),
                R.layout.play_card, R.id.play_card,
                SoundCloudTrack.class, SoundCloudCardViewHolder.class);
    }

    @Override
    public void onResponseSuccess(APIResponse response) {
        // Do nothing (SoundCloud search is done manually)
    }

    public void onCardListResponse(List<Card> response) {
        // Any exception while filling, such as one from a null list, is logged and not rethrown,
        // and the list state is not updated.
        try {
            // Clearing first means each result replaces the earlier cards instead of adding to
            // them.
            adapter.clear();
            for (final Card card : response) {
                adapter.add(card);
            }
            refreshAdapter();
            setListState(response.isEmpty() ? ListState.EMPTY : ListState.LOADED);
        } catch (Exception e) {
            MessageDispatcher.logException("Error populating SoundCloud list adapter", e);
        }
    }
}
