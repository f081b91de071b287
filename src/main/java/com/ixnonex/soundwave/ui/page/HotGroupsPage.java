/*
 * Shows the hot groups in a grid and opens a group's chat when a cell is tapped. While started,
 * the page listens on the bus for GroupsModified events and reloads when an event newer than the
 * last one handled arrives. An empty result shows only the sad-path title.
 */
package com.ixnonex.soundwave.ui.page;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.data.collection.Collection;
import com.ixnonex.soundwave.eventbus.Bus;
import com.ixnonex.soundwave.eventbus.Events.GroupsModified;
import com.ixnonex.soundwave.ui.PageChanger;
import com.ixnonex.soundwave.ui.adapter.GroupsAdapter;
import com.ixnonex.soundwave.ui.adapter.ListAdapter;
import com.ixnonex.soundwave.ui.loader.HotGroupsLoader;

import me.soundwave.soundwave.R;

import roboguice.util.Ln;

public class HotGroupsPage extends GridFragment<Group> {
    @Inject
    private PageChanger pageChanger;

    /**
     * Timestamp of the last GroupsModified event that caused a reload. It starts at 0, so the
     * first event with a positive timestamp reloads.
     */
    private long lastReload;

    @Override
    public void onStart() {
        super.onStart();

        Bus.registerSticky(this);
    }

    @Override
    public void onStop() {
        // Unregistered in onStop, matching the registration in onStart, so events arriving while
        // the page is stopped are not handled here.
        Bus.unregister(this);

        super.onStop();
    }

    @Override
    protected Loader<Collection<Group>> createLoader(int id, Bundle args) {
        return new HotGroupsLoader(getActivity());
    }

    @Override
    protected ListAdapter<Group> createAdapter() {
        return new GroupsAdapter(getActivity(), R.layout.grid_item_group);
    }

    @Override
    protected void onShowSadPath() {
        sadPathImage.setVisibility(View.GONE);
        sadPathSubtitle.setVisibility(View.GONE);
        sadPathButton.setVisibility(View.GONE);
        sadPathTitle.setText("No communities found"); // TODO Ajouter une ressource pour ce sad path.
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Group group = (Group) parent.getItemAtPosition(position);
        pageChanger.goToGroupChatPage(group);
    }

    public void onEventMainThread(GroupsModified event) {
        Ln.d("GroupsModified event received");
        // Events that are not newer than lastReload are ignored, so the same event delivered
        // again, for example after a later registerSticky, does not reload twice. With lastReload
        // at 1000, a timestamp of 1000 is skipped and 1200 reloads.
        if (event.timestamp > lastReload) {
            lastReload = event.timestamp;
            reloadData();
        }
    }
}
