/*
 * Shows recommended groups in a grid through RecommendedGroupsLoader and GroupsAdapter with a grid
 * item layout. Tapping a group opens its chat, and the floating button opens group search. While
 * started, it reloads on GroupsModified bus events and skips any event that is not newer than the
 * last one it acted on.
 */
package com.ixnonex.soundwave.ui.page;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.data.collection.Collection;
import com.ixnonex.soundwave.eventbus.Bus;
import com.ixnonex.soundwave.eventbus.Events.GroupsModified;
import com.ixnonex.soundwave.ui.PageChanger;
import com.ixnonex.soundwave.ui.adapter.GroupsAdapter;
import com.ixnonex.soundwave.ui.adapter.ListAdapter;
import com.ixnonex.soundwave.ui.loader.RecommendedGroupsLoader;

import me.soundwave.soundwave.R;

import roboguice.inject.InjectView;
import roboguice.util.Ln;

public class RecommendedGroupsPage extends GridFragment<Group> implements View.OnClickListener {
    /**
     * Kept per page instance, so this page and any other page with its own timestamp each reload
     * once for the same event.
     */
    private long lastReload;
    @Inject
    private PageChanger pageChanger;
    @InjectView(R.id.floating_button)
    private ImageView searchGroupsButton;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The floating button is the only view given this listener, so onClick needs no check of
        // which view was clicked.
        searchGroupsButton.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered after super.onStart and unregistered before super.onStop, so events reach the
        // page only while it is started.
        Bus.registerSticky(this);
    }

    @Override
    public void onStop() {
        Bus.unregister(this);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        pageChanger.goToGroupSearchPage();
    }

    @Override
    protected int getPageLayout() {
        return R.layout.page_groups_recommended;
    }

    @Override
    protected Loader<Collection<Group>> createLoader(int id, Bundle args) {
        return new RecommendedGroupsLoader(getActivity());
    }

    @Override
    protected ListAdapter<Group> createAdapter() {
        return new GroupsAdapter(getActivity(), R.layout.grid_item_group);
    }

    @Override
    protected void onShowSadPath() {
        // An empty grid shows only the title text; the image, subtitle and button are hidden.
        sadPathImage.setVisibility(View.GONE);
        sadPathSubtitle.setVisibility(View.GONE);
        sadPathButton.setVisibility(View.GONE);
        sadPathTitle.setText("No communities found");
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The item is read from the clicked AdapterView and cast, so the adapter must hold Group
        // items at these positions.
        Group group = (Group) adapterView.getItemAtPosition(position);
        pageChanger.goToGroupChatPage(group);
    }

    public void onEventMainThread(GroupsModified event) {
        Ln.d("GroupsModified event received");
        // An equal or older timestamp, such as a repeat delivery of the same event, causes no
        // reload; a newer one is stored before reloading.
        if (event.timestamp > lastReload) {
            lastReload = event.timestamp;
            reloadData();
        }
    }
}
