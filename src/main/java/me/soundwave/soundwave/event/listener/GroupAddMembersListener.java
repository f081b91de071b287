/*
 * Opens the page for inviting users to a group, passing the group id, name and current member
 * count as fragment arguments. The caller's fragment is set as the target of the new page. The new
 * fragment is cast to Page, so the invite page class must be a Page.
 */
package me.soundwave.soundwave.event.listener;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import me.soundwave.soundwave.ui.page.GroupInviteUsersPage;
import com.ixnonex.soundwave.old.ui.page.Page;
import com.ixnonex.soundwave.old.event.listener.PageChangeListener;

public class GroupAddMembersListener extends PageChangeListener {

    private Fragment targetFragment;
    private String groupId;
    private String groupName;
    private int existingUsers;

    @Override
    public void onClick(View v) {
        synchronized (this) {
            // groupId is the only required field; a missing name goes in as null and existingUsers
            // defaults to 0.
            if (groupId == null) {
                return;
            }

            super.onClick(v);

            Bundle args = new Bundle();
            args.putString("groupId", groupId);
            args.putString("groupName", groupName);
            args.putInt("existingUsers", existingUsers);

            Fragment invitePage = Fragment.instantiate(v.getContext(), GroupInviteUsersPage.class.getName(), args);
            // The target is set with request code 0.
            invitePage.setTargetFragment(targetFragment, 0);
            pageChanger.setContentPage((Page) invitePage);
        }
    }

    public void setTargetFragment(Fragment targetFragment) {
        this.targetFragment = targetFragment;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setExistingUsers(int existingUsers) {
        this.existingUsers = existingUsers;
    }
}
