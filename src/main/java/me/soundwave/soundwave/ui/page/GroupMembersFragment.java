/*
 * Shows a group's members in a paging card list, with the group's image, name and description
 * taken from the groupWrapper argument. The list has an add-members header row at position 0 and a
 * spinner footer. Tapping the header runs the injected add-members listener, which has been given
 * the group id, the group name and this fragment as its target. A RESULT_OK for request code 0
 * restarts the member loader. Broadcasts remove members who have left, popping the parent's back
 * stack when the removed member is the current user, and show a network error banner that a tap
 * hides.
 */
package me.soundwave.soundwave.ui.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.inject.Inject;

import java.util.List;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastCallback;
import me.soundwave.soundwave.event.listener.GroupAddMembersListener;
import com.ixnonex.soundwave.old.listener.GoToUserPageListener;
import me.soundwave.soundwave.loader.GroupMembersLoader;
import me.soundwave.soundwave.login.LoginManager;
import com.ixnonex.soundwave.old.model.Group;
import me.soundwave.soundwave.model.GroupMember;
import me.soundwave.soundwave.model.GroupWrapper;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;
import com.ixnonex.soundwave.old.ui.list.PagingArrayCardList;
import me.soundwave.soundwave.ui.viewholder.GroupMembersViewHolder;
import com.ixnonex.soundwave.old.util.Image;
import com.ixnonex.soundwave.util.Keyboard;

import roboguice.inject.InjectView;

/**
 * Lists the group members, has a button to add group members
 * @category fragment
 */
public class GroupMembersFragment extends PagingArrayCardList<GroupMember> implements View.OnClickListener,
        AdapterView.OnItemClickListener, SoundwaveBroadcastCallback {

    // Request codes
    public static final int        REQUEST_ADD_MEMBERS        = 0;

    @InjectView(R.id.group_image)
    private ImageView              groupImageField;
    @InjectView(R.id.group_name)
    private TextView               groupNameField;
    @InjectView(R.id.group_description)
    private TextView               groupDescriptionField;

    /**
     * Banner shown by showNetworkErrorMessage and hidden by onClick, which this fragment registers
     * on it.
     */
    @InjectView(R.id.network_error_message)
    private View                   networkErrorMessage;
    @InjectView(R.id.network_error_message_title)
    private TextView               errorMessageTitle;
    @InjectView(R.id.network_error_message_text)
    private TextView               errorMessageText;
    // Progress spinner for the list footer
    private View                   newPageProgressSpinner;

    @Inject
    private LoginManager           loginManager;
    @Inject
    private GoToUserPageListener   goToUserPageListener;
    @Inject
    private GroupAddMembersListener groupAddMembersListener;
    /**
     * Header row inflated in configureUI. Clicks on position 0 go to groupAddMembersListener.
     */
    private View                   addMembersHeader;

    @Override
    public ArrayAdapter<GroupMember> createAdapter() {
        return new CardAdapter<GroupMember>(getActivity(), R.layout.add_people_member_group_item, R.id.member_picture,
                GroupMember.class, GroupMembersViewHolder.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View layout = inflater.inflate(R.layout.group_members_page, container, false);
        return layout;
    }

    @Override
    public void configureUI() {
        super.configureUI();

        // Item clicks are set on listView. The header, footer and scroll listener go to
        // getListView(), and only when it is not null.
        listView.setOnItemClickListener(this);
        ListView list = getListView();

        if (list != null) {
            addMembersHeader = LayoutInflater.from(getActivity()).inflate(R.layout.add_people_item, list, false);
            // setupAddMembersListener reads the arguments without null checks, so this path needs
            // a groupWrapper argument.
            setupAddMembersListener();
            list.addHeaderView(addMembersHeader);
            setupPagination(list);
            // The same scrollListener is also passed to GroupMembersLoader in createLoader.
            list.setOnScrollListener(scrollListener);
        }

        networkErrorMessage.setOnClickListener(this);

        Keyboard.hide(getActivity());

        // Set image, name and description in the header from the info we have
        Bundle args = getArguments();

        // The header fields stay empty unless the arguments carry a groupWrapper.
        if (args != null) {
            GroupWrapper groupWrapper = args.<GroupWrapper> getParcelable("groupWrapper");

            if (groupWrapper != null) {
                Group group = groupWrapper.getHangout();
                groupNameField.setText(group.getTopic());
                groupDescriptionField.setText(group.getDescription());
                ImageLoader.getInstance().displayImage(group.getImageURL(), groupImageField, Image.getGroupImageOptions(getActivity()));
            }
        }
    }

    @Override
    public void configureEmptyView() {
    }

    @Override
    public void onResume() {
        super.onResume();
        Keyboard.hide(getActivity());
    }

    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        // GroupInviteUsersPage.respondSuccess reports to its target fragment with request code 0
        // and RESULT_OK.
        switch (reqCode) {
        case REQUEST_ADD_MEMBERS:
            // Only RESULT_OK reloads; any other result for this request is ignored.
            if (resCode == Activity.RESULT_OK) {
                // Re-run the loader with added members
                restartLoader();
            }
            break;

        default:
            super.onActivityResult(reqCode, resCode, data);
            break;
        }
    }

    @Override
    public Loader<List<GroupMember>> createLoader(int id, Bundle args) {
        // Built with the loader arguments passed in and the same scrollListener that the list
        // uses.
        return new GroupMembersLoader(getActivity(), args, scrollListener);
    }

    @Override
    public void addDataToAdapter(List<GroupMember> dataResult) {
        super.addDataToAdapter(dataResult);
        // Only a null result records the adapter's current count on the add-members listener.
        if (dataResult == null) {
            groupAddMembersListener.setExistingUsers(adapter.getCount());
        }
    }

    @Override
    public void onClick(View v) {
        networkErrorMessage.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the add-members header. getItemAtPosition accounts for that header, so
        // other positions return members, and the footer row yields null.
        if (position == 0) {
            groupAddMembersListener.onClick(view);
        }
        else {
            GroupMember member = (GroupMember) parent.getItemAtPosition(position);

            // Check that the user ID is not empty before sending it
            if (member != null && !TextUtils.isEmpty((member.getUser().getId()))) {
                // Locking the shared listener keeps any other block synchronized on it from
                // swapping the user between setUser and onClick.
                synchronized (goToUserPageListener) {
                    goToUserPageListener.setUser(member.getUser());
                    goToUserPageListener.onClick(view);
                }
            }
        }
    }

    @Override
    public String[] getBroadcastActions() {
        return new String[] { "me.soundwave.soundwave.GROUP_MEMBER_REMOVED",
                "me.soundwave.soundwave.LOADING_REQUEST_FAILURE" };
    }

    @Override
    public void onBroadcastReceived(Intent intent) {
        if ("me.soundwave.soundwave.GROUP_MEMBER_REMOVED".equals(intent.getAction())) {
            // A missing userId extra leaves the list unchanged.
            String removedUserId = intent.getStringExtra("userId");

            if (removedUserId != null) {
                // Scans until the first member with that id, then removes that member, refreshes
                // the list and returns. At most one row is removed per broadcast.
                for (int i = 0; i < this.adapter.getCount(); i++) {
                    GroupMember member = (GroupMember) this.adapter.getItem(i);

                    if (removedUserId.equals(member.getUser().getId())) {
                        ArrayAdapter<GroupMember> adapter = getAdapter();
                        adapter.remove(member);
                        adapter.notifyDataSetChanged();
                        possiblyLeaveGroup(removedUserId);
                        return;
                    }
                }
            }
        }
        else if ("me.soundwave.soundwave.LOADING_REQUEST_FAILURE".equals(intent.getAction())) {
            showNetworkErrorMessage(intent);
        }
    }

    private void setupPagination(ListView list) {
        // The footer holds the spinner for loading further pages, and it starts hidden.
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.progress_spinner_for_list_footer, list,
                false);
        newPageProgressSpinner = footer.findViewById(R.id.progress_spinner);
        list.addFooterView(footer);
        newPageProgressSpinner.setVisibility(View.GONE);
    }

    // Leave the group if the current user was removed
    private void possiblyLeaveGroup(String removedUserId) {
        // A match with the logged-in user's id pops the parent fragment's back stack, not this
        // fragment's.
        if (removedUserId.equals(loginManager.getUserId())) {
            getParentFragment().getFragmentManager().popBackStack();
        }
    }

    private void restartLoader() {
        // Sets the inherited refresh flag before restarting loader 0 with the current loader
        // arguments.
        refresh = true;
        getLoaderManager().restartLoader(0, getLoaderArguments(), this);
    }

    private void setupAddMembersListener() {
        Bundle args = getArguments();
        GroupWrapper groupWrapper = args.<GroupWrapper> getParcelable("groupWrapper");
        String groupId = groupWrapper.getHangout().getId();
        String groupName = groupWrapper.getHangout().getTopic();

        // Sets the group id, the group name and the target under the listener's lock, so any block
        // synchronized on it sees all three together.
        synchronized (groupAddMembersListener) {
            groupAddMembersListener.setGroupId(groupId);
            groupAddMembersListener.setGroupName(groupName);
            groupAddMembersListener.setTargetFragment(GroupMembersFragment.this);
        }
    }

    private void showNetworkErrorMessage(Intent intent) {
        // Resource-id extras take precedence: a title id other than -1 sets both texts from ids.
        // Otherwise string extras are used, and with neither the banner is left as it was.
        if (intent.getIntExtra("title", -1) != -1) {
            networkErrorMessage.setVisibility(View.VISIBLE);
            errorMessageTitle.setText(intent.getIntExtra("title", -1));
            errorMessageText.setText(intent.getIntExtra("text", -1));
        }
        else if (intent.getStringExtra("title") != null) {
            networkErrorMessage.setVisibility(View.VISIBLE);
            errorMessageTitle.setText(intent.getStringExtra("title"));
            errorMessageText.setText(intent.getStringExtra("text"));
        }
    }
}
