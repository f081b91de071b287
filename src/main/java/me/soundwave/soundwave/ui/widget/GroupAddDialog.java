/*
 * Base dialog that lists groups from a combined Cursor loader. onCreate makes the adapter, and
 * onViewCreated attaches it to the list, fills the empty-state view and starts loader 0 with this
 * fragment as its callbacks. Loaded cursors reach the adapter through the getDataSize and
 * addDataToAdapter hooks. Subclasses handle item clicks and may adjust the list in setupListView.
 * The empty state offers a create-group button that opens the group creation page, passing the
 * "user" argument when one is present, and then dismisses.
 */
package me.soundwave.soundwave.ui.widget;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.provider.DatabaseSchema.GroupSchema;
import me.soundwave.soundwave.ui.adapter.GroupListAdapter;
import me.soundwave.soundwave.ui.dialog.SoundwaveDialogListFragment;
import com.ixnonex.soundwave.old.ui.page.PageChangerLegacy;

import roboguice.inject.InjectView;
import com.ixnonex.soundwave.old.ui.page.PageManager;
import me.soundwave.soundwave.ui.page.GroupCreatePage;

public abstract class GroupAddDialog extends SoundwaveDialogListFragment<Cursor> implements AdapterView.OnItemClickListener {

    /**
     * Created in onCreate, so it already exists when onViewCreated attaches it to the list.
     */
    protected GroupListAdapter adapter;

    @InjectView(R.id.holdon_buddy_image_view)
    private ImageView emptyImageView;
    @InjectView(R.id.holdon_buddy_main_text)
    private TextView emptyTextView;
    @InjectView(R.id.holdon_buddy_sub_text)
    private TextView emptySubtitleTextView;
    @InjectView(R.id.holdon_buddy_action_button)
    private Button emptyViewActionButton;

    @Inject
    private PageChangerLegacy pageChanger;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new GroupListAdapter(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hook runs before the adapter and click listener are set.
        setupListView(listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        populateEmptyView();

        // initLoader reuses an existing loader 0, for example after a configuration change,
        // instead of starting a new query.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        setListState(2);
        return GroupSchema.createCombinedGroupLoader(getActivity());
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        setListState(0);
        // swapCursor(null) drops the adapter's reference to a cursor the loader is about to close.
        adapter.swapCursor(null);
    }

    @Override
    protected int getDataSize(Cursor data) {
        // A null cursor counts as empty.
        return data == null ? 0 : data.getCount();
    }

    @Override
    protected void addDataToAdapter(Cursor data) {
        // swapCursor does not close the previous cursor; the loader owns and closes it.
        adapter.swapCursor(data);
    }

    @Override
    protected int getDialogLayout() {
        return R.layout.list_on_dialog;
    }

    protected void setupListView(ListView listView) {
        //To be overridden in child
    }

    protected void createNewGroup(User user) {
        // With a null user, args stay null and the page opens without a user; otherwise the user
        // goes under PageChangerLegacy.USER.
        Bundle args = null;
        if (user != null) {
            args = new Bundle();
            args.putParcelable(PageChangerLegacy.USER, user);
        }
        pageChanger.setContentPage(PageManager.getPage(getActivity(), GroupCreatePage.class.getName(), args));
    }

    private void populateEmptyView() {
        emptyImageView.setImageResource(R.drawable.sw_img_group);
        emptyTextView.setVisibility(View.GONE);
        emptySubtitleTextView.setText(R.string.no_groups_available_please_create_one);
        emptyViewActionButton.setText(R.string.create_group);
        emptyViewActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires the dialog to have been given arguments. A missing "user" entry yields
                // null and a page with no user.
                User user = getArguments().getParcelable("user");
                createNewGroup(user);
                // The dialog closes after the page change has been requested.
                dismiss();
            }
        });
    }
}
