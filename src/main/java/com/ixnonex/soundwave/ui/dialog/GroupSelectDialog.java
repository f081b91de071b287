/*
 * Lists the user's own groups, loaded by GroupsLoader and shown through a GroupsSelectAdapter in
 * the page_my_groups layout, and returns a tapped group to the fragment that opened the dialog.
 * The pick travels as a "group" extra in an Intent passed straight to the target fragment's
 * onActivityResult. The caller must therefore set a target fragment before showing this dialog.
 */
package com.ixnonex.soundwave.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.data.collection.Collection;
import com.ixnonex.soundwave.logic.GroupManager;
import com.ixnonex.soundwave.ui.adapter.GroupsSelectAdapter;
import com.ixnonex.soundwave.ui.adapter.ListAdapter;
import com.ixnonex.soundwave.ui.loader.GroupsLoader;
import com.ixnonex.soundwave.ui.page.BaseListDialogFragment;

import me.soundwave.soundwave.R;

import roboguice.inject.InjectView;

public class GroupSelectDialog extends BaseListDialogFragment<Group> implements AdapterView.OnItemClickListener {

    @InjectView(android.R.id.list)
    private ListView listView;

    @Inject
    private GroupManager groupManager;

    @Override
    public Loader<Collection<Group>> onCreateLoader(int i, Bundle bundle) {
        return new GroupsLoader(getActivity());
    }

    @Override
    protected ListAdapter<Group> createAdapter() {
        return new GroupsSelectAdapter(getActivity(), R.layout.list_item_group);
    }

    @Override
    protected int getDialogLayout() {
        return R.layout.page_my_groups;
    }

    @Override
    protected String getDialogTitle() {
        return getString(R.string.group_add_song);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Group group = (Group) parent.getItemAtPosition(position);
        Intent data = new Intent();
        data.putExtra("group", group);
        // The dialog is dismissed before the result goes out; request code and result code are
        // both 0, so the target can tell this result apart only by its extra.
        dismissDialog();
        getTargetFragment().onActivityResult(0, 0, data);
    }

}
