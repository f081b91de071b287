/*
 * Opens the profile page of the group set through setGroup. Clicks before a group is set are
 * ignored.
 */
package me.soundwave.soundwave.event.listener;

import android.os.Bundle;
import android.view.View;

import com.ixnonex.soundwave.old.model.Group;
import com.ixnonex.soundwave.old.ui.page.PageManager;
import com.ixnonex.soundwave.old.event.listener.PageChangeListener;
import me.soundwave.soundwave.ui.page.GroupProfile;

public class GroupImageListener extends PageChangeListener {

    private Group group;

    @Override
    public synchronized void onClick(View v) {
        if (group != null) {
            super.onClick(v);

            Bundle args = new Bundle();

            // The id is passed separately as well as the whole group under its own key.
            args.putString("groupId", group.getId());
            args.putParcelable("group", group);

            // pageChanger is only usable after super.onClick, which runs only when a group is set.
            pageChanger.setContentPage(PageManager.getPage(v.getContext(), GroupProfile.class.getName(), args));
        }
    }

    public void setGroup(Group group) {
        this.group = group;
    }

}
