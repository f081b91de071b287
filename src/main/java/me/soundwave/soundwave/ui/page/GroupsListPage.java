/*
 * Lists the user's groups as cards from a cursor loader that combines group data from the local
 * database. It keeps the selected group id in the adapter and reports selections to the parent
 * GroupsPage. onCreate either takes a "newGroup" argument as the group to open once data arrives,
 * or restores the previous selection from saved state. Each finished load may show a loading state
 * while a sync is due, and it picks a group when rows exist but none is selected. Only rows whose
 * state is "MEMBER" respond to taps and long presses; a long press starts leaving the group
 * through GroupsRemoveMemberListener. A GROUP_MEMBER_REMOVED broadcast for the selected group and
 * the current user clears the selection.
 */
package me.soundwave.soundwave.ui.page;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.event.listener.GroupsRemoveMemberListener;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import me.soundwave.soundwave.login.LoginManager;
import com.ixnonex.soundwave.old.model.Group;
import com.ixnonex.soundwave.old.provider.DatabaseSchema;
import me.soundwave.soundwave.sync.SyncManager;
import me.soundwave.soundwave.ui.adapter.GroupListAdapter;
import me.soundwave.soundwave.ui.list.CursorCardList;
import me.soundwave.soundwave.ui.widget.GroupListParachuteDialog;
import me.soundwave.soundwave.ui.widget.ParachuteDialog;

import roboguice.inject.InjectView;
import com.ixnonex.soundwave.old.ui.page.Page;

public class GroupsListPage extends CursorCardList
        implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, Page {

    @Inject
    private GroupsRemoveMemberListener groupsRemoveMemberListener;

    @Inject
    private LoginManager loginManager;

    @Inject
    private AnalyticsManager analyticsManager;

    @Inject
    private SyncManager syncManager;

    // Group to open once loaded, passed as the "newGroup" argument
    // after creating a group
    private String goToGroupId;

    // Flag for syncing the groups on startup
    private boolean syncFlag;

    // Views
    @InjectView(R.id.empty_text)
    private TextView emptyTextView;

    @InjectView(R.id.empty_subtitle)
    private TextView emptySubtitleTextView;

    @InjectView(R.id.empty_image)
    private ImageView emptyImageView;

    @InjectView(R.id.empty_action_button)
    private Button emptyViewActionButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // On a fresh start only the "newGroup" argument is read; after recreation the saved
        // selection is restored instead.
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            goToGroupId = (args == null) ? null : args.getString("newGroup");
        } else {
            // A restored non-empty id stops onLoadFinished from auto-selecting the first group.
            String groupId = savedInstanceState.getString("selectedGroupId");
            ((GroupListAdapter) adapter).setSelectedGroupId(groupId);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The selection lives in the adapter, so it is saved here to survive recreation.
        outState.putString("selectedGroupId", ((GroupListAdapter) adapter).getSelectedGroupId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.page_group_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        analyticsManager.displayView("groups_list_page");
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    protected void configureEmptyView() {
        emptyImageView.setImageResource(R.drawable.empty_no_groups);
        // The empty view hides its title text and shows only the subtitle and the create-or-join
        // button.
        emptyTextView.setVisibility(View.GONE);
        emptySubtitleTextView.setText(R.string.create_join_groups_subtitle);
        emptyViewActionButton.setText(R.string.create_join_groups);
        // The button asks the parent to create a group, so this list must be hosted inside a
        // GroupsPage or the cast fails.
        emptyViewActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GroupsPage) getParentFragment()).createGroup();
            }
        });
    }

    @Override
    public int getMenuId() {
        return 2131493261;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.groups);
    }

    @Override
    public String getPageSubtitle() {
        return null;
    }

    @Override
    protected CursorAdapter createAdapter() {
        return new GroupListAdapter(getActivity());
    }

    @Override
    protected Loader<Cursor> createLoader(int id, Bundle args) {
        // The id and args are ignored; every load uses the same combined group query.
        return DatabaseSchema.GroupSchema.createCombinedGroupLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        super.onLoadFinished(loader, cursor);

        // If we have no groups and a sync is due, show the loading state once
        if (cursor.getCount() == 0 && !syncFlag && syncManager.isSyncDue()) {
            // syncFlag is only ever set, never reset, so an empty list shows this state at most
            // once per fragment instance; the flag is not saved, so a recreated fragment can show
            // it again.
            setListState(2);
            syncFlag = true;
        }

        // If there are groups but no one has been selected (i.e. at start up) choose the first one.
        String selectedGroupId = ((GroupListAdapter) adapter).getSelectedGroupId();
        // Auto-selection runs only when nothing is selected, so a restored or tapped selection
        // survives later reloads.
        if (cursor.getCount() > 0 && TextUtils.isEmpty(selectedGroupId)) {
            // If there is no group to display after creating a
            // group, show the first one in the list
            if (TextUtils.isEmpty(goToGroupId)) {
                selectFirstItem();
            } else {
                // The pending id is cleared after the first attempt, even if no row matched, so
                // later reloads with no selection fall back to the first member row.
                clickOnGroup(goToGroupId);
                goToGroupId = null;
            }
        }
    }

    protected String getParachuteName() {
        return "hangouts_list_parachute";
    }

    protected ParachuteDialog getParachuteDialog() {
        return new GroupListParachuteDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is used directly as the cursor row index.
        Cursor cursor = ((CursorAdapter) adapter).getCursor();
        cursor.moveToPosition(position);
        Group group = DatabaseSchema.GroupSchema.getGroupFromCursor(cursor);
        // Rows in any state other than "MEMBER" ignore taps, so they are never selected.
        if ("MEMBER".equals(group.getState())) {
            ((GroupListAdapter) adapter).setSelectedGroupId(group.getId());
            ((GroupsPage) getParentFragment()).onGroupSelected(group);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = ((CursorAdapter) adapter).getCursor();
        cursor.moveToPosition(position);
        Group group = DatabaseSchema.GroupSchema.getGroupFromCursor(cursor);
        // The shared listener is loaded with the group id and the current user's id and then fired
        // with the pressed view; returning true consumes the long press even for non-member rows.
        if ("MEMBER".equals(group.getState())) {
            synchronized (groupsRemoveMemberListener) {
                groupsRemoveMemberListener.setGroupId(group.getId());
                groupsRemoveMemberListener.setUserId(loginManager.getUserId());
            }
            groupsRemoveMemberListener.onClick(view);
        }
        return true;
    }

    @Override
    protected String[] getBroadcastActions() {
        // The actions to listen for come from the inherited broadcast manager; only
        // GROUP_MEMBER_REMOVED is handled below.
        return broadcastManager.getGroupListPageActions();
    }

    @Override
    protected void onBroadcastReceived(Intent intent) {
        if ("me.soundwave.soundwave.GROUP_MEMBER_REMOVED".equals(intent.getAction())) {
            String groupId = intent.getStringExtra("groupId");
            String userId = intent.getStringExtra("userId");
            // Both ids must match, as in GroupPage's broadcast after a 403; the intent must carry
            // "groupId", since it is dereferenced.
            if (groupId.equals(((GroupListAdapter) adapter).getSelectedGroupId()) && loginManager.getUserId().equals(userId)) {
                ((GroupListAdapter) adapter).setSelectedGroupId(null);
            }
        }
    }

    /**
     * Once cleared, the next onLoadFinished with rows will auto-select again.
     */
    public void clearSelection() {
        ((GroupListAdapter) adapter).setSelectedGroupId(null);
    }

    private void selectFirstItem() {
        Cursor cursor = ((CursorAdapter) adapter).getCursor();
        // The scan starts from before the first row. The first "MEMBER" row found is
        // selected, and if there is none, nothing is selected.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            Group group = DatabaseSchema.GroupSchema.getGroupFromCursor(cursor);
            if ("MEMBER".equals(group.getState())) {
                ((GroupListAdapter) adapter).setSelectedGroupId(group.getId());
                ((GroupsPage) getParentFragment()).onFirstItemSelected(group);
                break;
            }
        }
    }

    /**
     * The position counts every row, whatever its state, so it matches the list position; for
     * example, rows with _id "a", "b" and "c" and an id of "c" click position 2.
     */
    private void clickOnGroup(String id) {
        Cursor cursor = ((CursorAdapter) adapter).getCursor();
        int position = 0;
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            String rowId = cursor.getString(cursor.getColumnIndex("_id"));
            if (id.equals(rowId)) {
                // performItemClick runs onItemClick, so the "MEMBER" check still applies;
                // getChildAt indexes visible children only and can return null, which onItemClick
                // does not use.
                listView.performItemClick(listView.getChildAt(position), position, position);
                break;
            }
            position++;
        }
    }
}
