/*
 * Click handler that opens the member list page for one group. It builds a UserToGroupList page
 * through PageManager from arguments naming the group resource, and shows that page through the
 * page changer inherited from PageChangeListener.
 */
package me.soundwave.soundwave.event.listener;

import android.os.Bundle;
import android.view.View;

import me.soundwave.soundwave.MainActivity;
import me.soundwave.soundwave.api.APIResource;
import com.ixnonex.soundwave.old.model.Group;
import com.ixnonex.soundwave.old.ui.page.PageManager;
import com.ixnonex.soundwave.old.event.listener.PageChangeListener;
import me.soundwave.soundwave.ui.page.UserToGroupList;

/**
 * Listener associated with the group members button click event
 */
public class GroupMembersListener extends PageChangeListener implements View.OnClickListener {

    private Group group;

    public GroupMembersListener(MainActivity activity, Group group) {
        // onClick uses the inherited pageChanger, which nothing in this class assigns, so this
        // call on the activity has to come first.
        injectMembers(activity);
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        Bundle args = new Bundle();
        // GROUPS, the group id and MEMBERS together describe the list to load. group.getId() is
        // read at click time, not at construction.
        args.putSerializable("primaryResource", APIResource.GROUPS);
        args.putString("id", group.getId());
        args.putSerializable("secondaryResource", APIResource.MEMBERS);
        pageChanger.setContentPage(PageManager.getPage(view.getContext(), UserToGroupList.class.getName(), args));
    }
}
