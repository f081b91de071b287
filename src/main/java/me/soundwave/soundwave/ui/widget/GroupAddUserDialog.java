/*
 * Shows a list of groups, headed by a "create group" row, and brings the user passed in the
 * fragment arguments under "user" into whichever row is tapped. setupListView adds the header, and
 * onItemClick tells it apart from group rows by position 0. Tapping the header hands the user to
 * createNewGroup. Tapping a group the current user is a MEMBER of sends an invite through the API
 * service, with inviteUserToGroupHandler as the callback. Both paths close the dialog, but a group
 * in any other state leaves it open.
 */
package me.soundwave.soundwave.ui.widget;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import me.soundwave.soundwave.api.handler.InviteUserToGroupHandler;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import com.ixnonex.soundwave.old.log.Lg;
import com.ixnonex.soundwave.old.model.Group;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.provider.DatabaseSchema.GroupSchema;
import me.soundwave.soundwave.ui.Msg;

public class GroupAddUserDialog extends GroupAddDialog {

	// Injected dependencies
	@Inject
	private AnalyticsManager analyticsManager;
	
	@Inject
	private InviteUserToGroupHandler inviteUserToGroupHandler;
	
	@Inject
	private APIServiceBuilder apiServiceBuilder;	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		analyticsManager.trackPageVisit("group_add_user_dialog");
	}
	
	@Override
	protected void setupListView(final ListView listView) {
		
	    // Setup "create group" header
	    LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
	    View groupNameView = layoutInflater
	    	.inflate(R.layout.dialog_chrome_list_add_group, listView, false);
	    // As a header view this row takes list position 0, which onItemClick relies on to tell it
	    // from the group rows.
	    listView.addHeaderView(groupNameView);
	}
	
	@Override
	public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
		// If the arguments hold no "user", every tap only logs an error and the dialog stays open.
		User user = (User) getArguments().getParcelable("user");
		if (user == null) {
			Lg.e(this, "No user to invite");
		} else {
			if (position == 0) {
				// "add group" header
				createNewGroup(user);
				dismiss();
			} else {
				// A group item
				Cursor cursor = (Cursor) listView.getItemAtPosition(position);
				Group group = GroupSchema.getGroupFromCursor(cursor);
				// Only a group whose state is exactly "MEMBER" triggers an invite; for any other
				// state the tap does nothing and the dialog is not dismissed.
				if ("MEMBER".equals(group.getState())) {
					Msg.loadingMessage(view.getContext(), R.string.invitation_sent);
					apiServiceBuilder.getSoundwaveAPIService().inviteUserToGroup(
						group.getId(),
						user.getId(),
						inviteUserToGroupHandler);
					dismiss();
				}
			}
		}
	}

	@Override
	public String getDialogTitle() {
		return getString(R.string.title_activity_create_group);
	}

	@Override
	public String[] getBroadcastActions() {
		return null;
	}

	@Override
	public void onSoundwaveBroadcastReceived(Intent intent) {
		//nothing
	}
}
