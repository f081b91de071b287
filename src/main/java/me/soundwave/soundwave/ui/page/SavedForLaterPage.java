/*
 * Shows a paged list of saved-for-later playlist items, as cards, for the user whose id arrives in
 * the "id" argument. Items are loaded by a SavedForLaterLoader that is given the fragment
 * arguments and the scroll listener. Tapping an item goes to its song, and long-press deletion is
 * offered only on the logged-in user's own list. A request-success broadcast matching handler tag
 * 3 removes the deleted item from the adapter and refreshes the list.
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
import me.soundwave.soundwave.loader.SavedForLaterLoader;
import me.soundwave.soundwave.login.LoginManager;
import me.soundwave.soundwave.model.PlaylistItem;
import me.soundwave.soundwave.ui.adapter.CardAdapter;
import me.soundwave.soundwave.ui.list.PagingArrayCardList;
import me.soundwave.soundwave.ui.viewholder.PlaylistItemCardViewHolder;

public class SavedForLaterPage extends PagingArrayCardList<PlaylistItem> implements Page
{
	@Inject
	private DeletePlaylistItemListener deleteItemListener;

	@Inject
	private GoToSongFromPlaylistItemListener goToSongPageListener;

	@Inject
	private LoginManager loginManager;

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState)
		{
			super.onViewCreated(view, savedInstanceState);

			final String userId = getArguments().getString("id");

			listView.setOnItemClickListener(goToSongPageListener);

			// Example: if the "id" argument equals the logged-in user's id, long-press delete is
			// enabled. Any other id, including a missing one, leaves only tap-to-open.
			if (loginManager.getUserId().equals(userId))
				{
					listView.setOnItemLongClickListener(deleteItemListener);
				}
		}

	@Override
	protected CardAdapter<PlaylistItem> createAdapter()
		{
			return new CardAdapter<PlaylistItem>(getActivity(), R.layout.fragment_playlist_item_card, R.id.transport_playlistitem_id, PlaylistItem.class, PlaylistItemCardViewHolder.class);
		}

	@Override
	protected Loader<List<PlaylistItem>> createLoader(final int id, final Bundle args)
		{
			// The id and args parameters are ignored. The fragment's own arguments are passed
			// instead, so the loader sees the same "id" that onViewCreated checks.
			return new SavedForLaterLoader(getActivity(), getArguments(), scrollListener);
		}

	@Override
	public int getMenuId()
		{
			return R.id.default_menu;
		}

	@Override
	public String getPageTitle()
		{
			return getString(R.string.fragment_savedforlater_action_bar_title);
		}

	@Override
	public String getPageSubtitle()
		{
			return null;
		}

	@Override
	protected void configureEmptyView()
		{
		}

	@Override
	protected String[] getBroadcastActions()
		{
			// Only this action is subscribed; onBroadcastReceived then narrows it down by handler
			// tag.
			return new String[] { "me.soundwave.soundwave.ACTION_REQUEST_SUCCESS" };
		}

	@Override
	protected void onBroadcastReceived(final Intent intent)
		{
			// Handler tag 3: a playlist item was deleted
			if (broadcastManager.matchesHandlerAction(intent, 3))
				{
					final PlaylistItem item = intent.getParcelableExtra("removedItem");
					final CardAdapter<PlaylistItem> adapter = getAdapter();
					adapter.remove(item);
					adapter.notifyDataSetChanged();
				}
		}
}
