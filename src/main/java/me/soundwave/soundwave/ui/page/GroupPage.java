/*
 * Shows one group's profile as three tabs (chat, songs and members), which the parent ProfilePage
 * builds from the class names and title ids returned here, passing every tab this page's own
 * arguments. onCreate reads the "groupWrapper" parcelable and then asks the API for the group,
 * with this page as the Retrofit callback. A failed reply whose status resolves to 403 deletes the
 * group and its messages from the local database. It then sends a local GROUP_MEMBER_REMOVED
 * broadcast carrying the logged-in user's id and the group id. Each tab the user lands on is
 * reported to analytics by its index, first when the view is created and then on every tab change.
 */
package me.soundwave.soundwave.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.api.model.GroupResponse;
import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import com.ixnonex.soundwave.old.api.exception.SoundwaveAPIException;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import com.ixnonex.soundwave.old.log.Lg;
import me.soundwave.soundwave.model.GroupWrapper;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.provider.DatabaseSchema;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import com.ixnonex.soundwave.old.ui.page.Page;

public class GroupPage extends ProfilePage implements Callback<GroupResponse> {

    private static final String TAB_CHAT = "groups_chat_tab";
    private static final String TAB_SONGS = "groups_songs_tab";
    private static final String TAB_MEMBERS = "groups_members_tab";

    @Inject
    protected APIServiceBuilder apiServiceBuilder;

    @Inject
    private AnalyticsManager analyticsManager;

    private GroupWrapper groupWrapper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getPageTitle, getGroupMember and the API call below all dereference this field without a
        // null check, so the arguments must carry a "groupWrapper" parcelable.
        groupWrapper = getArguments().getParcelable("groupWrapper");
        super.onCreate(savedInstanceState);

        // The page works on the copy passed in the arguments; a 403 reply removes the group.
        apiServiceBuilder.getSoundwaveAPIService().getGroup(groupWrapper.getHangout().getId(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.page_hangout_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first tab is reported on view creation because onTabChanged only reports later
        // switches.
        trackTabView(0);
    }

    @Override
    protected Bundle getFragmentsArguments() {
        // Every tab fragment gets this same bundle, which is how GroupSongsFragment finds the
        // "groupWrapper" for sharing.
        return getArguments();
    }

    @Override
    protected String[] getFragmentClasses() {
        // The order here must match the title ids below and the index mapping in trackTabView: 0
        // chat, 1 songs, 2 members.
        return new String[] {
                GroupChatFragment.class.getName(),
                GroupSongsFragment.class.getName(),
                GroupMembersFragment.class.getName(),
        };
    }

    @Override
    protected int[] getPageTitleIds() {
        return new int[] {
                R.string.tab_hangout_profile_hangout_messages,
                R.string.tab_hangout_profile_hangout_songs,
                R.string.tab_hangout_profile_hangout_members,
        };
    }

    @Override
    public int getMenuId() {
        return 0;
    }

    @Override
    public String getPageTitle() {
        return groupWrapper.getHangout().getTopic();
    }

    @Override
    public String getPageSubtitle() {
        return null;
    }

    /**
     * The group request only confirms membership; its reply carries no member list, so
     * getGroupMember keeps searching the argument copy.
     */
    @Override
    public void success(GroupResponse groupResponse, Response response) {
        // Success is only logged; the page keeps showing the data from its arguments.
        Lg.d(this, response == null ? "null" : response.toString());
    }

    @Override
    public void failure(RetrofitError error) {
        // Errors without a cause are ignored, and so is every status other than 403.
        if (error != null && error.getCause() != null) {
            int statusCode = SoundwaveAPIException.resolveStatus(error);
            switch (statusCode) {
                case 403:
                    removeGroup();
                    break;
            }
        }
    }

    /**
     * Linear scan of the members carried in the argument copy, returning the first whose id equals
     * userId, or null when none matches (a null userId also gives null).
     */
    public User getGroupMember(String userId) {
        for (User user : groupWrapper.getMembers()) {
            if (user.getId().equals(userId)) {
                return user;
            }
        }
        return null;
    }

    private void removeGroup() {
        if (groupWrapper != null) {
            String groupId = groupWrapper.getHangout().getId();
            Lg.e(this, "Not a member of group: " + groupId + ". Removing from cache...");
            // Local cleanup runs before the broadcast, so receivers reacting to it already see the
            // group gone from the database.
            DatabaseSchema.GroupSchema.deleteGroupAndMessages(getActivity().getContentResolver(), groupId);

            // Broadcast an intent to tell other components of the UI
            Intent intent = new Intent("me.soundwave.soundwave.GROUP_MEMBER_REMOVED");
            // The current user's id is sent so GroupsListPage, which checks both ids, clears its
            // selection when this is the group it has selected.
            intent.putExtra("userId", loginManager.getUserId());
            intent.putExtra("groupId", groupId);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        super.onTabChanged(tabId);
        // The index from tabHost is used rather than tabId, because trackTabView maps positions,
        // not tab ids.
        trackTabView(tabHost.getCurrentTab());
    }

    public void trackTabView(int tab) {
        // Index 0, and any index other than 1 or 2, is reported as the chat tab; for example, tab
        // 2 reports "groups_members_tab".
        String tabString = TAB_CHAT;
        switch (tab) {
            case 1:
                tabString = TAB_SONGS;
                break;
            case 2:
                tabString = TAB_MEMBERS;
                break;
        }
        analyticsManager.displayView(tabString);
    }
}
