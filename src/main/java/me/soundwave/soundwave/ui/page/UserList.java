/*
 * Paged list of user cards whose source comes from the fragment arguments: "primaryResource" and
 * "secondaryResource" choose between group members, a user's followers and a user's following, and
 * "id" names the group or user. Each request uses the base list's currentPageNumber, and the title
 * depends only on the secondary resource.
 */
package me.soundwave.soundwave.ui.page;

import android.os.Bundle;

import me.soundwave.soundwave.api.APIClient;
import me.soundwave.soundwave.api.APIResource;
import me.soundwave.soundwave.api.handler.IAPIHandler;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.model.card.Card;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;
import me.soundwave.soundwave.ui.list.NumberBasedPaginatableCardList;
import com.ixnonex.soundwave.old.ui.viewholder.UserCardViewHolder;
import com.ixnonex.soundwave.old.ui.page.Page;

public class UserList extends NumberBasedPaginatableCardList implements Page {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		paginatable = true;
	}

	@Override
	protected CardAdapter<? extends Card> createAdapter() {
		return new CardAdapter<User>(
        		getActivity(),
        		2130903166, 
        		2131165263,
        		User.class,
        		UserCardViewHolder.class);
	}

	@Override
	protected void sendRequest(IAPIHandler responseHandler) {
		APIClient configuredClient = apiClientBuilder.configure(
				getActivity(), responseHandler, User.class);
		
		Bundle bundle = getArguments();
		APIResource primaryResource = (APIResource) bundle.getSerializable("primaryResource");
		APIResource secondaryResource = (APIResource) bundle.getSerializable("secondaryResource");
		
		String id = bundle.getString("id");
		// Combinations not listed send no request; a missing resource makes the switch throw
		// NullPointerException.
		switch(primaryResource) {
		case GROUPS:
			switch(secondaryResource) {
			case MEMBERS:
				configuredClient.getGroupMembers(id, currentPageNumber);
			}
			break;
		case USERS:
			switch(secondaryResource) {
			case FOLLOWERS:
				configuredClient.getUserFollowers(id, currentPageNumber);
				break;
			case FOLLOWING:
				configuredClient.getUserFollowing(id, currentPageNumber);
				break;
			}
			break;
		}
	}

	@Override
	public int getMenuId() {
		return 2131165497;
	}

	@Override
	public String getPageTitle() {
		APIResource secondaryResource = (APIResource) getArguments().getSerializable("secondaryResource");
		
		// Only FOLLOWERS gets the first title; every other value, MEMBERS included, falls through
		// to the second string.
		switch(secondaryResource) {
		case FOLLOWERS:
			return getString(2131034375);
		}
		return getString(2131034376);
	}
	
	@Override
	public String getPageSubtitle() {
		return null;
	}
}
