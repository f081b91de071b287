/*
 * Builds a new group from a name, an image URL and a multi-select list of the users the current
 * user follows. sendAPIRequest loads that list as UserSelect cards, and the list is switched to
 * multiple choice once the view exists. Each row tap copies the list's checked state onto the card
 * and the row. onClick then gathers the checked users' ids, sends a create-group request, and
 * hands the ids to the response handler.
 */
package me.soundwave.soundwave.ui.page;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.APIClient;
import me.soundwave.soundwave.api.handler.CreateGroupResponseHandler;
import com.ixnonex.soundwave.old.model.Group;
import me.soundwave.soundwave.model.IdList;
import me.soundwave.soundwave.model.UserSelect;
import com.ixnonex.soundwave.old.model.card.Card;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;
import me.soundwave.soundwave.ui.list.APICardList;
import me.soundwave.soundwave.ui.viewholder.UserSelectCardViewHolder;

import roboguice.inject.InjectView;
import com.ixnonex.soundwave.old.ui.page.Page;

public class CreateGroupPage extends APICardList implements View.OnClickListener, Page {
	
	@InjectView(R.id.group_name_field) private EditText groupNameField;
	@InjectView(R.id.group_image_field) private EditText groupImageField;
	
	@Override
	protected CardAdapter<? extends Card> createAdapter() {
		// The adapter binds UserSelect cards into selectable user rows, matching the type
		// requested in sendAPIRequest.
		return new CardAdapter<UserSelect>(getActivity(), R.layout.row_user_full_select, R.id.row_user_full_select, UserSelect.class, UserSelectCardViewHolder.class);
	}
	
	@Override
	protected void sendAPIRequest() {
		apiClientBuilder.configure(getActivity(), this, UserSelect.class).getUserFollowing(getCurrentUserId(), 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.page_create_group, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Without multiple choice mode the list keeps no checked positions, and onClick would
		// collect no ids.
		getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	}

	@Override
	public void onClick(View view) {
		// Get the checked items
        SparseBooleanArray checked = getListView().getCheckedItemPositions();
        List<String> userIds = new ArrayList<String>();
        ListAdapter listAdapter = getListAdapter();
        
        // Create the list of user IDs from the checked items
		for (int i = 0; i < checked.size(); i++) {
			int position = checked.keyAt(i);
			if (checked.get(position)) {
				UserSelect user = (UserSelect) listAdapter.getItem(position);
				userIds.add(user.getId());
			}
		}
		
		Group group = new Group();
		group.setTopic(groupNameField.getText().toString());
		group.setImageURL(groupImageField.getText().toString());
		group.setOwner(getCurrentUserId());
		
		// The member ids are not part of the group request; they travel with the client to
		// CreateGroupResponseHandler, which receives the response.
		IdList userIdsContainer = new IdList();
		userIdsContainer.setUserIds(userIds);
		
		// Send the group creation request
		APIClient client = apiClientBuilder.configure(getActivity());
		client.configure(new CreateGroupResponseHandler(client, this, userIdsContainer)).createGroup(group);
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// isItemChecked already reflects this tap, so the card's selected flag and the row's drawn
		// selection both follow the list's checked state.
		UserSelect user = (UserSelect) l.getItemAtPosition(position);
		ViewGroup row = (ViewGroup) v;
		boolean isChecked = l.isItemChecked(position);
		
		user.setSelected(isChecked);
		row.dispatchSetSelected(isChecked);
	}

	@Override
	public int getMenuId() {
		return R.id.action_create_group;
	}

	@Override
	public String getPageTitle() {
		return getString(R.string.create_group_title);
	}

	@Override
	public String getPageSubtitle() {
		return null;
	}
	
}
