/*
 * Shows details of a group: topic, description, image, creator, a horizontal member summary,
 * notification preferences and a leave action. A loader fetches GroupInfo for the id of the
 * "group" argument. onLoadFinished then stores the result in groupInfo and fills the views, or
 * marks the page failed when the result is null. Clicks on the creator, the members link, the
 * notification checkboxes or their labels, and the leave button all go through onClick, which does
 * nothing until groupInfo has been loaded. Leaving asks for confirmation first and reports success
 * or failure through leaveGroupCallback.
 */
package com.ixnonex.soundwave.ui.page;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.core.model.GroupInfo;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.data.collection.ListBasedCollection;
import com.ixnonex.soundwave.logic.Callback;
import com.ixnonex.soundwave.logic.GroupManager;
import com.ixnonex.soundwave.ui.PageChanger;
import com.ixnonex.soundwave.ui.adapter.GroupInfoMembersAdapter;
import com.ixnonex.soundwave.ui.adapter.ListAdapter;
import com.ixnonex.soundwave.ui.loader.GroupInfoLoader;
import com.ixnonex.soundwave.util.ConfirmActionUtil;
import com.ixnonex.soundwave.util.ImageLoader;
import com.ixnonex.soundwave.util.Msg;

import me.soundwave.soundwave.R;

import org.lucasr.twowayview.TwoWayView;

import roboguice.inject.InjectView;
import roboguice.util.Ln;

public class GroupInfoPage extends UIFragment<GroupInfo> implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    @Inject
    Msg msg;
    @Inject
    PageChanger pageChanger;
    @Inject
    private ConfirmActionUtil confirmActionUtil;
    @Inject
    private ImageLoader imageLoader;
    @InjectView(R.id.group_info_about_image)
    private ImageView aboutImage;
    @InjectView(R.id.group_info_about_topic)
    private TextView aboutTopicField;
    @InjectView(R.id.group_info_about_description)
    private TextView aboutDescriptionField;
    @InjectView(R.id.group_info_creator_image)
    private ImageView creatorImage;
    @InjectView(R.id.group_info_creator_name)
    private TextView creatorNameField;
    @InjectView(R.id.group_info_members_more)
    private TextView seeAllMembersField;
    @InjectView(R.id.group_info_members)
    private TwoWayView membersList;
    @InjectView(R.id.group_info_notifications_all)
    private CheckBox notificationsCheckboxAll;
    @InjectView(R.id.group_info_notifications_friends)
    private CheckBox notificationsCheckboxFriends;
    @InjectView(R.id.group_info_notifications_none)
    private CheckBox notificationsCheckboxNone;
    @InjectView(R.id.group_info_notifications_all_label)
    private View notificationsLabelAll;
    @InjectView(R.id.group_info_notifications_friends_label)
    private View notificationsLabelFriends;
    @InjectView(R.id.group_info_notifications_none_label)
    private View notificationsLabelNone;
    @InjectView(R.id.group_info_leave)
    private View leaveGroupButton;
    @InjectView(R.id.group_info_members_title)
    private TextView membersTitleField;
    @InjectView(R.id.members_only_info)
    private View membersOnlyView;
    @Inject
    GroupManager groupManager;
    /**
     * Last loader result; it is null before loading and after a failed load, and onClick and the
     * leave runnable both check it for null.
     */
    GroupInfo groupInfo;
    private ListAdapter<User> membersAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter is created once per fragment and attached to the member list in
        // onViewCreated; its data is replaced on each load.
        membersAdapter = new GroupInfoMembersAdapter(getActivity());
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each checkbox and its label share one listener, and onClick treats both ids the same
        // way, so tapping the text works like tapping the box.
        creatorNameField.setOnClickListener(this);
        creatorImage.setOnClickListener(this);
        seeAllMembersField.setOnClickListener(this);
        notificationsCheckboxAll.setOnClickListener(this);
        notificationsCheckboxFriends.setOnClickListener(this);
        notificationsCheckboxNone.setOnClickListener(this);
        notificationsLabelAll.setOnClickListener(this);
        notificationsLabelFriends.setOnClickListener(this);
        notificationsLabelNone.setOnClickListener(this);
        leaveGroupButton.setOnClickListener(this);

        membersList.setOnItemClickListener(this);
        membersList.setAdapter(membersAdapter);
    }

    @Override
    public void onLoadFinished(Loader<GroupInfo> loader, GroupInfo groupInfo) {
        // Stored before the null check, so a failed reload also clears older data and onClick
        // stops acting on it.
        this.groupInfo = groupInfo;

        if (groupInfo == null) {
            setPageState(State.FAILED);
            return;
        }

        Group group = groupInfo.getGroup();

        // non-loading fields
        aboutDescriptionField.setText(group.getDescription());
        aboutTopicField.setText(group.getTopic());
        creatorNameField.setText(groupInfo.getOwner().getFullNameAbbreviated());

        // The count is narrowed to int only to pick the plural form, and the unnarrowed value is
        // the format argument; a count of 1 picks the singular form and 5 the plural.
        String titleMembers = getResources().getQuantityString(R.plurals.group_members_count,
                (int) group.getMemberCount(), group.getMemberCount());
        membersTitleField.setText(titleMembers);

        imageLoader.displayGroupImage(group.getImage(), aboutImage);
        imageLoader.displayUserImage(groupInfo.getOwner().getImage(), creatorImage);
        // Syncs the three checkboxes to the group's current subscription; a null type leaves them
        // unchanged.
        updateSubscriptionType(group.getSubscriptionType());
        membersAdapter.setData(new ListBasedCollection<User>(groupInfo.getMemberSummaries()));

        // The members-only section is shown only when the current user belongs to the group.
        membersOnlyView.setVisibility(group.isMember() ? View.VISIBLE : View.GONE);

        setPageState(State.LOADED);
    }

    @Override
    public void onClick(View v) {
        // Taps that come before a successful load are ignored, because every case below needs the
        // group or its owner.
        if (groupInfo == null) {
            return;
        }
        Group group = groupInfo.getGroup();

        switch (v.getId()) {
            case R.id.group_info_creator_image:
            case R.id.group_info_creator_name:
                pageChanger.goToUserProfilePage(groupInfo.getOwner());
                break;
            case R.id.group_info_members_more:
                pageChanger.goToGroupMembersPage(group);
                break;
            case R.id.group_info_notifications_all:
            case R.id.group_info_notifications_all_label:
                // The change is sent in the background and the checkboxes are updated at once,
                // without waiting for the result.
                groupManager.updateGroupNotificationsInBackground(group.getId(),
                        Group.SubscriptionType.ALL);
                // A tap on a checkbox toggles it, so this call also puts back the one-checked
                // state. Tapping an already checked ALL box would uncheck it, but this call checks
                // it again.
                updateSubscriptionType(Group.SubscriptionType.ALL);
                break;
            case R.id.group_info_notifications_friends:
            case R.id.group_info_notifications_friends_label:
                groupManager.updateGroupNotificationsInBackground(group.getId(),
                        Group.SubscriptionType.FRIENDS);
                updateSubscriptionType(Group.SubscriptionType.FRIENDS);
                break;
            case R.id.group_info_notifications_none:
            case R.id.group_info_notifications_none_label:
                groupManager.updateGroupNotificationsInBackground(group.getId(),
                        Group.SubscriptionType.NONE);
                updateSubscriptionType(Group.SubscriptionType.NONE);
                break;
            case R.id.group_info_leave:
                leaveGroupWithConfirmation();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        // The adapter's items are users, so the cast gives the tapped member.
        User user = (User) a.getItemAtPosition(position);
        pageChanger.goToUserProfilePage(user);
    }

    @Override
    protected Loader<GroupInfo> createLoader(int id, Bundle args) {
        // Only the id of the group argument is used; the loader fetches fresh details for that id.
        Group group = getArguments().getParcelable("group");
        return new GroupInfoLoader(getActivity(), group.getId());
    }

    @Override
    protected int getPageLayout() {
        return R.layout.page_groups_info;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.group_info_title);
    }

    private void leaveGroupWithConfirmation() {
        confirmActionUtil.confirmAction(new Runnable() {
            @Override
            public void run() {
                // The confirmation may complete after the page has been paused or has lost its
                // data; in either case nothing is sent.
                if (!isResumed() || groupInfo == null) {
                    return;
                }

                msg.message(R.string.group_info_leave_in_progress);

                groupManager.leaveGroupInBackground(groupInfo.getGroup(),
                        leaveGroupCallback);
            }
        }, R.string.group_info_confirm_leave, R.string.group_info_confirm_leave_text);
    }

    /**
     * Called by the group manager when leaving ends: success steps back twice and failure only
     * shows a message.
     */
    Callback<Void> leaveGroupCallback = new Callback<Void>() {

        @Override
        public void onSuccess(Void object) {
            // Two steps back leave both this page and the page under it, such as the group's chat
            // page, which opens this one from its menu.
            pageChanger.goBack();
            pageChanger.goBack();
        }

        @Override
        public void onError(Error error) {
            msg.message(R.string.group_info_leave_failed);
            Ln.e("Failed to leave group: error=" + error);
        }
    };

    private void updateSubscriptionType(Group.SubscriptionType type) {
        // Exactly one box is checked for a non-null type; null leaves whatever is checked as it
        // is.
        if (type != null) {
            notificationsCheckboxAll.setChecked(type == Group.SubscriptionType.ALL);
            notificationsCheckboxFriends.setChecked(type == Group.SubscriptionType.FRIENDS);
            notificationsCheckboxNone.setChecked(type == Group.SubscriptionType.NONE);
        }
    }

    @Override
    protected void onShowSadPath() {
        // The failure view drops its button and image and shows only the load-failed title and
        // subtitle.
        sadPathButton.setVisibility(View.GONE);
        sadPathImage.setVisibility(View.GONE);
        sadPathTitle.setText(R.string.error_failed_to_load);
        sadPathSubtitle.setText(R.string.error_failed_to_load_retry);
    }
}
