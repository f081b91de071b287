/*
 * Lists the members of one group, passed in the fragment arguments under "group", and opens a
 * user's profile when a row is tapped. The group's id drives the loader. After each load, the
 * floating button is shown only if the group's membership flag is set, and tapping it opens the
 * invite page for that group.
 */
package com.ixnonex.soundwave.ui.page;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.data.collection.Collection;
import com.ixnonex.soundwave.ui.PageChanger;
import com.ixnonex.soundwave.ui.adapter.ListAdapter;
import com.ixnonex.soundwave.ui.adapter.UsersAdapter;
import com.ixnonex.soundwave.ui.loader.GroupMembersLoader;

import me.soundwave.soundwave.R;

import roboguice.inject.InjectView;

public class GroupMembersPage extends ListFragment<User> implements View.OnClickListener {

    @Inject
    private PageChanger pageChanger;

    @InjectView(R.id.floating_button)
    private FloatingActionButton inviteUsersButton;

    private Group group;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments must carry the group under this key, because createLoader and
        // onLoadFinished dereference this field without a null check.
        group = getArguments().getParcelable("group");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        inviteUsersButton.setOnClickListener(this);
    }

    @Override
    protected Loader<Collection<User>> createLoader(int id, Bundle args) {
        return new GroupMembersLoader(getActivity(), group.getId());
    }

    @Override
    protected ListAdapter<User> createAdapter() {
        return new UsersAdapter(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<Collection<User>> loader, Collection<User> users) {
        super.onLoadFinished(loader, users);

        // This is settled after every load rather than once in onViewCreated. The flag comes from
        // the group in the arguments, not from the loaded users.
        if (group.isMember()) {
            inviteUsersButton.show();
        } else{
            inviteUsersButton.hide();
        }
    }

    @Override
    public void onClick(View view) {
        pageChanger.goToGroupInvitePage((Group) getArguments().getParcelable("group"));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is a UsersAdapter, so every row item is cast to User here.
        User user = (User) parent.getItemAtPosition(position);
        pageChanger.goToUserProfilePage(user);
    }

    @Override
    protected int getPageLayout() {
        return R.layout.page_groups_members;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.group_members_title);
    }
}
