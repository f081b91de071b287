package me.soundwave.soundwave.ui.page;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import me.soundwave.soundwave.MainActivity;
import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.APIResource;
import me.soundwave.soundwave.event.listener.GroupMembersListener;
import com.ixnonex.soundwave.old.model.Group;
import me.soundwave.soundwave.ui.list.ActivityList;
import me.soundwave.soundwave.ui.list.BucketList;
import me.soundwave.soundwave.ui.list.ChartList;

/**
 * Child class of ProfilePage for displaying a Group.
 */
public class GroupProfile extends ProfilePage {

    private Group group;

    public void onCreate(Bundle savedInstanceState) {
        // onCreateView and getFragmentsArguments both dereference group, so the "group" argument
        // must be present. It is read before super.onCreate, which builds the tabs.
        group = getArguments().getParcelable("group");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        LinearLayout cardContainer = (LinearLayout) view.findViewById(R.id.profile_card_container);
        // attachToRoot is true, so the card becomes a child of cardContainer and the findViewById
        // calls on view below can find its fields.
        inflater.inflate(R.layout.group_profile_card, cardContainer, true);

        // set up the TextViews
        ImageView groupImage = (ImageView) view.findViewById(R.id.group_image);
        TextView nameField = (TextView) view.findViewById(R.id.group_name);
        TextView memberCountField = (TextView) view.findViewById(R.id.group_member_count);
        TextView playCountField = (TextView) view.findViewById(R.id.group_play_count);

        nameField.setText(group.getTopic());

        // formatted strings for the numbers
        int memberCount = group.getMemberCount();
        int pendingMemberCount = group.getPendingMemberCount();
        int playCount = group.getPlayCount();

        Resources resources = view.getResources();

        String memberCountText;
        // have to handle the case of pending members separately
        if (group.getPendingMemberCount() > 0) {
            memberCountText = resources.getQuantityString(R.plurals.member_count_with_pending,
                    memberCount, memberCount, pendingMemberCount);
        } else {
            memberCountText = resources.getQuantityString(R.plurals.member_count,
                    memberCount, memberCount);
        }
        String playCountString = resources.getQuantityString(R.plurals.play_count,
                playCount, playCount);

        memberCountField.setText(memberCountText);
        playCountField.setText(playCountString);

        // set a click listener on the memberCountField so users can view members
        memberCountField.setOnClickListener(new GroupMembersListener((MainActivity) getActivity(), group));

        return view;
    }

    @Override
    protected String[] getFragmentClasses() {
        // The four tabs come in the same order as getPageTitleIds: activity, chart, bucket,
        // members.
        return new String[] { ActivityList.class.getName(), ChartList.class.getName(),
                BucketList.class.getName(), UserToGroupList.class.getName() };
    }

    @Override
    protected int[] getPageTitleIds() {
        return new int[] { R.string.tab_activity, R.string.tab_chart, R.string.tab_bucket, R.string.tab_members };
    }

    @Override
    protected Bundle getFragmentsArguments() {
        Bundle arguments = new Bundle();
        // The list fragments read these keys. GROUPS routes BucketList to the group bucket, and
        // only the members tab, a UserList, reads "secondaryResource".
        arguments.putSerializable("primaryResource", APIResource.GROUPS);
        arguments.putString("id", group.getId());
        arguments.putSerializable("secondaryResource", APIResource.MEMBERS);
        return arguments;
    }

    @Override
    public int getMenuId() {
        return R.id.groups_button;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.groups);
    }

    @Override
    public String getPageSubtitle() {
        return null;
    }
}
