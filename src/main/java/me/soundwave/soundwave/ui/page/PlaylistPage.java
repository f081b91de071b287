/*
 * A paginated card list showing the items of a single playlist, taken from the "playlist"
 * Parcelable in the fragment's arguments. sendRequest asks the API for the current page of items.
 * Each successful response is first handled by the superclass, and then every item is stamped with
 * this playlist's id and owner id. The title and the menu depend on whether the playlist is a
 * favourites list and whether the logged-in user owns it. Those checks reload the playlist from
 * the arguments when the field is still null.
 */
package me.soundwave.soundwave.ui.page;

import android.os.Bundle;

import java.util.List;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.APIResponse;
import me.soundwave.soundwave.api.handler.IAPIHandler;
import com.ixnonex.soundwave.old.model.Playlist;
import com.ixnonex.soundwave.old.model.PlaylistItem;
import com.ixnonex.soundwave.old.model.PlaylistType;
import com.ixnonex.soundwave.old.model.card.Card;
import me.soundwave.soundwave.ui.MessageDispatcher;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;
import me.soundwave.soundwave.ui.list.NumberBasedPaginatableCardList;
import com.ixnonex.soundwave.old.ui.viewholder.PlaylistItemCardViewHolder;
import com.ixnonex.soundwave.old.ui.page.Page;

public class PlaylistPage extends NumberBasedPaginatableCardList implements Page {
	
	private Playlist playlist;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		paginatable = true;
		// Requires arguments carrying a Playlist under "playlist"; sendRequest and
		// onResponseSuccess dereference it.
		playlist = (Playlist) getArguments().getParcelable("playlist");
	}
	
	@Override
	protected CardAdapter<? extends Card> createAdapter() {
		return new CardAdapter<PlaylistItem>(getActivity(), R.layout.playlist_item_card, R.id.playlistItemName, PlaylistItem.class, PlaylistItemCardViewHolder.class);
	}

	@Override
	protected void sendRequest(IAPIHandler handler) {
		// currentPageNumber is kept by the superclass and selects which page of items is fetched.
		apiClientBuilder.configure(getActivity(), handler, PlaylistItem.class).getPlaylist(playlist.getId(), currentPageNumber);
	}

	@Override
	public void onResponseSuccess(APIResponse response) {
		super.onResponseSuccess(response);
		try {
			List<Card> playlistCards = response.getCardList();
			for (Card card : playlistCards) {
				// A card that is not a PlaylistItem throws here; the exception is caught and
				// logged, and the remaining items stay unstamped.
				PlaylistItem playlistItem = (PlaylistItem) card;
				playlistItem.setPlaylistId(playlist.getId());
				playlistItem.setOwnerId(playlist.getOwnerId());
			}
		} catch (Exception e) {
			MessageDispatcher.logException("Failed to update card", e);
		}
	}

	@Override
	public int getMenuId() {
		return isOwnPlaylist() ? 2131165496 : 2131165497;
	}

	@Override
	public String getPageSubtitle() {
		// These Page methods can run before onCreate has set the field, so the playlist is read
		// from the arguments on demand.
		if (playlist == null) {
			playlist = (Playlist) getArguments().getParcelable("playlist");
		}
		return playlist.getDescription();
	}

	@Override
	public String getPageTitle() {
		// Favourites get a name computed from resources and ownership; other playlists use their
		// stored name.
		return isFavouritesPlaylist() ? playlist.getNameForFavourites(getResources(), isOwnPlaylist()) : playlist.getName();
	}
	
	public boolean isOwnPlaylist() {
		boolean result = false;
		try {
			if (playlist == null) {
				playlist = (Playlist) getArguments().getParcelable("playlist");
			}
			// Any exception, such as missing arguments, a null user id or a null playlist, leaves
			// the result false.
			result =  loginManager.getUserId().equals(playlist.getOwnerId());
		} catch (Exception e) {}
		return result;
	}
	
	public boolean isFavouritesPlaylist() {
		boolean result = false;
		try {
			if (playlist == null) {
				playlist = (Playlist) getArguments().getParcelable("playlist");
			}
			result =  playlist.getPlaylistType() == PlaylistType.USER_FAVOURITES;
		} catch (Exception e) {}
		return result;
	}

}
