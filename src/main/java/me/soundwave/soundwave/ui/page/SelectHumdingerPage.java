/*
 * Lists the current user's recent plays as cards and lets the user pick one to save as their
 * humdinger. Tapping a card marks it as the only selected card and starts a contextual action
 * mode. The mode's close button is routed to this page's onClick, which sends the choice to the
 * API, updates the stored user and analytics, pops the page and ends the mode. The selection is
 * kept in the saved-instance bundle, and onCreateView restarts the action mode when a selection
 * was restored. Ending the mode, including from onStop, clears the selection.
 */
package me.soundwave.soundwave.ui.page;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.handler.IAPIHandler;
import me.soundwave.soundwave.external.mixpanel.MixpanelManager;
import me.soundwave.soundwave.model.ActivityFilter;
import me.soundwave.soundwave.model.LatestPlaySelect;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.model.card.Card;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;
import me.soundwave.soundwave.ui.list.IdBasedPaginatableCardList;
import me.soundwave.soundwave.ui.viewholder.LatestPlaySelectCardViewHolder;
import com.ixnonex.soundwave.old.ui.page.Page;

public class SelectHumdingerPage extends IdBasedPaginatableCardList implements View.OnClickListener, ActionMode.Callback, Page {

	/**
	 * Non-null only while the action mode is showing; onDestroyActionMode resets it to null, so
	 * the next click in updateActionMode starts a fresh mode.
	 */
	private ActionMode actionMode;
	private LatestPlaySelect currentSelection;
	
	@Inject
	private MixpanelManager mixpanelManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState != null) {
			currentSelection = (LatestPlaySelect) savedInstanceState.getParcelable("currentSelection");
		}
		
		paginatable = true;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		
		// Rebuilds the confirm bar for a selection restored in onCreate, once the view exists.
		if (currentSelection != null) {
			updateActionMode();
		}
		
		return view;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("currentSelection", currentSelection);
	}

	@Override
	public void onStop() {
		super.onStop();

		// Finishing the mode runs onDestroyActionMode, which unmarks and drops the selection, so a
		// stopped page keeps no open action mode.
		if (actionMode != null) {
			actionMode.finish();
		}
	}
	
	@Override
	protected CardAdapter<? extends Card> createAdapter() {
		return new CardAdapter(
        		getActivity(), 
        		2130903149,
        		2131165266,
        		LatestPlaySelect.class, 
        		LatestPlaySelectCardViewHolder.class);
	}

	@Override
	public void sendNewPageRequest(IAPIHandler responseHandler) {
		progressBar.setVisibility(View.VISIBLE);
		// Get last song in the list
		LatestPlaySelect cardForLink = (LatestPlaySelect) adapter.getItem(adapter.getCount() - 1);
		sendRequest(cardForLink.getActionId(), responseHandler);
	}

	@Override
	protected void sendRequest(String actionIdParam, IAPIHandler responseHandler) {
		// Only the first of the filter's flags is set; actionIdParam passes the paging cursor
		// through unchanged.
		listClient.configure(responseHandler, LatestPlaySelect.class).getUserActivity(getCurrentUserId(), 
				new ActivityFilter(true, false, false, false, false),
				actionIdParam);
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Clear old selection
		if (currentSelection != null) {
			// Unmarking the previous card before marking the new one keeps at most one card
			// selected, and the single notifyDataSetChanged below redraws both.
			currentSelection.setSelected(false);
		}
		currentSelection = (LatestPlaySelect) getCardAdapter().getItem(position);
		currentSelection.setSelected(true);
		
		adapter.notifyDataSetChanged();
		updateActionMode();
	}
	
	private void updateActionMode() {
		// Callers only reach this with a selection set, so in practice the else branch starts the
		// mode once and later clicks reuse it.
		if (currentSelection == null && actionMode != null) {
			actionMode.finish();
		} else {
			if (actionMode == null) {
				SherlockFragmentActivity activity = getSherlockActivity();
				actionMode = activity.startActionMode(this);
				// This is a hack to get the click listener for the close button
				View closeBtn = activity.findViewById(R.id.abs__action_mode_close_button);
				if (closeBtn == null)
					closeBtn = activity.findViewById(Resources.getSystem().getIdentifier("action_mode_close_button", "id", "android"));
				if (closeBtn != null) {
					closeBtn.setOnClickListener(this);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (currentSelection != null) {
			// The server is told the selected card's id, and updateHumdinger then mirrors the
			// choice into the locally stored user. Popping the page comes before finish(), which
			// runs onDestroyActionMode and nulls currentSelection.
			apiClientBuilder.configure(getActivity()).setHumdinger(currentSelection.getId());
			updateHumdinger(currentSelection);
			getFragmentManager().popBackStack();
			actionMode.finish();
		}
	}
	
	private void updateHumdinger(Song song) {
		User user = loginManager.getUser();
		// For title "Song" and artist "Band" this gives "Song - Band", the text saved to analytics
		// and the user.
		String humdinger = String.format("%s - %s", song.getTitle(), song.getArtist());
		mixpanelManager.updateHumdingerProperties(humdinger);
		user.setHumdinger(humdinger);
		loginManager.setUser(user);
	}

	@Override
	public int getMenuId() {
		return 2131165496;
	}

	@Override
	public String getPageTitle() {
		return getString(2131034370);
	}
	
	@Override
	public String getPageSubtitle() {
		return getString(2131034371);
	}
	
	
	//
	// Actionbar callbacks
	//
	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		// Every item click is consumed without action; confirmation goes through the close button
		// instead.
		return true;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		mode.setTitle(2131034370);
		mode.setSubtitle(2131034372);
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// Runs however the mode ends; it clears the mark, redraws the list and nulls both fields
		// so the page returns to its no-selection state.
		currentSelection.setSelected(false);
		adapter.notifyDataSetChanged();
		currentSelection = null;
		actionMode = null;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return true;
	}
}
