/*
 * Lets the user pick users to invite to a group and sends the invites for the group given in the
 * "group" argument. Each tap toggles a row's selection; a contextual action mode with a done
 * button stays open while at least one user is selected and closes when none are. Pressing done
 * sends the selected users through the group manager. inviteUsersCallback then closes the mode and
 * goes back on success, or shows a failure message and keeps the selection on error.
 */
package com.ixnonex.soundwave.ui.page;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v7.view.ActionMode;
import android.view.View;
import android.widget.AdapterView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.data.collection.Collection;
import com.ixnonex.soundwave.logic.Callback;
import com.ixnonex.soundwave.logic.GroupManager;
import com.ixnonex.soundwave.ui.PageChanger;
import com.ixnonex.soundwave.ui.adapter.ListAdapter;
import com.ixnonex.soundwave.ui.adapter.UsersSelectAdapter;
import com.ixnonex.soundwave.ui.loader.InviteUsersLoader;
import com.ixnonex.soundwave.util.Msg;
import com.ixnonex.soundwave.util.SimpleDoneActionModeCallback;
import com.ixnonex.soundwave.util.SimpleDoneActionModeDelegate;

import me.soundwave.soundwave.R;

import roboguice.activity.RoboActionBarActivity;
import roboguice.util.Ln;

public class GroupInvitePage extends ListFragment<User> implements SimpleDoneActionModeDelegate {

    @Inject
    private GroupManager groupManager;
    @Inject
    Msg msg;
    @Inject
    PageChanger pageChanger;
    /**
     * The action mode currently open, or null; it is cleared both by finishActionMode and when the
     * system destroys the mode.
     */
    private ActionMode actionMode;

    @Override
    protected Loader<Collection<User>> createLoader(int id, Bundle args) {
        return new InviteUsersLoader(getActivity());
    }

    @Override
    protected ListAdapter<User> createAdapter() {
        return new UsersSelectAdapter(getActivity(), true);
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        adapter.toggle(position);

        // The selection count is read after the toggle: going from 0 to 1 selected starts the
        // mode, and going from 1 to 0 closes it.
        boolean enterActionMode = adapter.getSelectedItems().size() > 0;
        if (enterActionMode) {
            startActionMode();
        } else {
            finishActionMode();
        }
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.group_invite_friends_title);
    }

    @Override
    public String getActionModeTitle() {
        return getPageTitle();
    }

    @Override
    public String getActionModeSubtitle() {
        return null;
    }

    @Override
    public void onCreateActionMode(ActionMode mode) {
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clears the reference when the mode is closed from outside this page, so the next
        // selection starts a new mode.
        actionMode = null;
    }

    @Override
    public void onDoneButtonPressed(ActionMode mode) {
        // The group is read when the button is pressed, not kept in a field.
        Group group = getArguments().getParcelable("group");

        msg.message(R.string.group_invite_friends_in_progress);
        groupManager.inviteUsersInBackground(group, adapter.getSelectedItems(), inviteUsersCallback);
    }

    private Callback<Void> inviteUsersCallback = new Callback<Void>() {

        @Override
        public void onSuccess(Void object) {
            finishActionMode();
            msg.message(R.string.group_invite_friends_succeeded);
            pageChanger.goBack();
        }

        @Override
        public void onError(Error error) {
            // The action mode and selection are left as they are, so the user can press done
            // again.
            msg.message(R.string.group_invite_friends_failed);
            Ln.e("Failed to invite users: error=" + error);
        }
    };

    private void startActionMode() {
        // At most one mode is started. Later selections invalidate the existing one instead.
        if (actionMode == null) {
            RoboActionBarActivity actionBarActivity = getActionBarActivity();
            // This page is the delegate, and it supplies the mode's title, subtitle and done
            // handling.
            actionMode = actionBarActivity.startSupportActionMode(
                    new SimpleDoneActionModeCallback(actionBarActivity, this));
        } else {
            actionMode.invalidate();
        }
    }

    final void finishActionMode() {
        if (actionMode != null) {
            // The field is nulled right after finish, so calling this again does nothing.
            actionMode.finish();
            actionMode = null;
        }
    }
}
