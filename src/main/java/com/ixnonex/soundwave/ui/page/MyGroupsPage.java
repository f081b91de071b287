/*
 * Lists the groups through GroupsLoader and GroupsAdapter and opens a group's chat when one is
 * tapped. Between onStart and onStop it listens on the bus for GroupsModified and reloads only for
 * events newer than the last one it acted on.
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
import com.ixnonex.soundwave.ui.loader.GroupsLoader;

import me.soundwave.soundwave.R;

import roboguice.util.Ln;

public class MyGroupsPage extends ListFragment<Group> {
    /**
     * Timestamp of the last GroupsModified event that caused a reload; it starts at 0, so the
     * first event with a positive timestamp always reloads.
     */
    private long lastReload;
    @Inject
    private PageChanger pageChanger;

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so events are not handled while the page is
        // stopped.
        Bus.registerSticky(this);
    }

    @Override
    public void onStop() {
        Bus.unregister(this);
        super.onStop();
    }

    @Override
    protected Loader<Collection<Group>> createLoader(int id, Bundle args) {
        return new GroupsLoader(getActivity());
    }

    @Override
    protected ListAdapter<Group> createAdapter() {
        return new GroupsAdapter(getActivity(), R.layout.list_item_group);
    }

    @Override
    protected int getPageLayout() {
        return R.layout.page_my_groups;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The item is read from the clicked AdapterView and cast, so the adapter must hold Group
        // items at these positions.
        Group group = (Group) adapterView.getItemAtPosition(position);
        pageChanger.goToGroupChatPage(group);
    }

    @Override
    protected void onShowSadPath() {
        sadPathImage.setVisibility(View.GONE);
        sadPathSubtitle.setVisibility(View.GONE);
        sadPathButton.setVisibility(View.GONE);
        sadPathTitle.setText("No communities found");
    }

    public void onEventMainThread(GroupsModified event) {
        Ln.d("GroupsModified event received");
        // Example: with lastReload 0, an event at 1000 reloads and stores 1000; the same event
        // delivered again at 1000, or an older one at 900, is skipped.
        if (event.timestamp > lastReload) {
            lastReload = event.timestamp;
            reloadData();
        }
    }
}
