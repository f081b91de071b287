package me.soundwave.soundwave.ui.page;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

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
        super.onCreate(savedInstanceState);
        // onCreateView and getFragments both dereference group, so the "group" argument must be
        // present.
        group = getArguments().getParcelable("group");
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

        nameField.setText(group.getName());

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

        // The four tab labels come in the same order as the fragments that getFragments returns:
        // activity, chart, bucket, members.
        setupPages(view, R.string.tab_activity, R.string.tab_chart, R.string.tab_bucket, R.string.tab_members);
        return view;
    }

    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> result = new ArrayList<Fragment>();

        Bundle arguments = new Bundle();
        // The list fragments read these keys. GROUPS routes BucketList to the group bucket.
        arguments.putSerializable("primaryResource", APIResource.GROUPS);
        arguments.putString("id", group.getId());

        // Instantiate a fragment for each of the tabs
        Fragment activity = Fragment.instantiate(getActivity(), ActivityList.class.getName(), arguments);
        Fragment chart = Fragment.instantiate(getActivity(), ChartList.class.getName(), arguments);
        Fragment bucket = Fragment.instantiate(getActivity(), BucketList.class.getName(), arguments);

        // The members tab gets a copy, so "secondaryResource" stays out of the Bundle shared by
        // the other three fragments.
        Bundle memberArgs = new Bundle(arguments);
        memberArgs.putSerializable("secondaryResource", APIResource.MEMBERS);
        Fragment members = Fragment.instantiate(getActivity(), UserToGroupList.class.getName(), memberArgs);

        // add them to the List that we'll return
        result.add(activity);
        result.add(chart);
        result.add(bucket);
        result.add(members);

        return result;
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
