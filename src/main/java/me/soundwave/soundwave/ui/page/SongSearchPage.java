/*
 * Lets the user search for songs and pick one hit to send back to the fragment that opened the
 * page. Text typed in the action bar SearchView is kept in query, and each submit restarts
 * SongSearchLoader with it. Results appear in a SelectableCardAdapter whose single-choice selector
 * is shared with the injected ListSelectListener, which starts an action mode when a row is
 * clicked. Pressing Done passes the chosen hit's Song to the target fragment under the target
 * request code. Collapsing the search or ending the action mode pops the back stack, and
 * play-state broadcasts redraw the rows.
 */
package me.soundwave.soundwave.ui.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;

import java.util.List;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import me.soundwave.soundwave.loader.SongSearchLoader;
import me.soundwave.soundwave.model.Song;
import me.soundwave.soundwave.model.SongSearchHit;
import me.soundwave.soundwave.ui.adapter.SelectableCardAdapter;
import me.soundwave.soundwave.ui.list.ArrayCardList;
import me.soundwave.soundwave.ui.list.select.ListSelectListener;
import me.soundwave.soundwave.ui.list.select.ListSelector;
import me.soundwave.soundwave.ui.list.select.SimpleDoneActionModeDelegate;
import me.soundwave.soundwave.ui.list.select.SingleChoiceListSelector;
import me.soundwave.soundwave.ui.viewholder.SongSearchHitViewHolder;
import me.soundwave.soundwave.util.FragmentUtil;
import me.soundwave.soundwave.util.KeyboardManager;

import roboguice.inject.InjectView;

public class SongSearchPage extends ArrayCardList<SongSearchHit> implements MenuItemCompat.OnActionExpandListener, SearchView.OnQueryTextListener, SimpleDoneActionModeDelegate, Page {

    @Inject
    private ListSelectListener listSelectListener;

    @Inject
    private AnalyticsManager analyticsManager;

    @Inject
    private FragmentUtil fragmentUtil;

    @InjectView(R.id.empty_image_view)
    private ImageView emptyImageView;
    @InjectView(R.id.empty_text_view)
    private TextView emptyTextView;
    @InjectView(R.id.empty_subtitle_text_view)
    private TextView emptySubtitleTextView;
    @InjectView(R.id.empty_view_action_button)
    private Button emptyViewActionButton;

    private SearchView searchView;
    private String query;

    /**
     * Request codes the opening fragment passes as target request code; they choose the page and
     * action mode titles.
     */
    public static final int SEARCH_REQUEST_HUMDINGER = 1;
    public static final int SEARCH_REQUEST_GROUP = 2;

    private ListSelector listSelector;
    private SelectableCardAdapter<SongSearchHit> selectableAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The same selector goes to both the adapter and the click listener, so the highlighted
        // row and the count read in onDoneButtonPressed agree.
        listSelector = new SingleChoiceListSelector();
        // The cast holds only as long as createAdapter returns a SelectableCardAdapter.
        selectableAdapter = (SelectableCardAdapter<SongSearchHit>) getAdapter();
        selectableAdapter.setListSelector(listSelector);
        listSelectListener.setListSelector(listSelector);

        analyticsManager.trackPageVisit("song_search_page");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_layout, container, false);
        return view;
    }

    @Override
    protected void configureUI() {
        super.configureUI();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listSelectListener);

        // Passing this makes the page the action mode delegate, so its title, Done and destroy
        // callbacks below are the ones that run.
        listSelectListener.startActionModeOnClick(this);
    }

    @Override
    protected ArrayAdapter<SongSearchHit> createAdapter() {
        return new SelectableCardAdapter<>(getActivity(), R.layout.list_row_song_search, R.id.list_row_main_title, SongSearchHit.class, SongSearchHitViewHolder.class);
    }

    @Override
    protected Loader<List<SongSearchHit>> createLoader(int id, Bundle args) {
        // The loader takes the query at creation; a new query reaches it only through
        // restartLoader in onQueryTextSubmit.
        return new SongSearchLoader(getActivity(), query);
    }

    @Override
    public void onLoadFinished(Loader<List<SongSearchHit>> loader, List<SongSearchHit> data) {
        super.onLoadFinished(loader, data);
        // With no query the list state is set to 1 after the parent has handled the result,
        // whatever the result held.
        if (TextUtils.isEmpty(query)) {
            setListState(1);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu can be built while the fragment has no activity; returning early skips
        // getString, which needs one.
        if (getActivity() == null) {
            return;
        }

        inflater.inflate(R.menu.menu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The search field opens as soon as the menu is built; the listener is registered
        // afterwards, so this expansion does not reach onMenuItemActionExpand.
        searchItem.expandActionView();
        MenuItemCompat.setOnActionExpandListener(searchItem, this);

        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint(getString(R.string.search_hint_searching_tooltip));

        searchView.setOnQueryTextListener(this);

        /* If there was a search query previously, restore it. */
        if (!TextUtils.isEmpty(query)) {
            searchView.setQuery(query, false);
        }
    }

    @Override
    public boolean onMenuItemActionCollapse(final MenuItem item) {
        // Closing the search field leaves the page at once; returning true lets the collapse go
        // ahead.
        fragmentUtil.popBackStackImmediate();
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(final MenuItem item) {
        // Returning false refuses later expand requests; the item is already expanded when the
        // menu is built.
        return false;
    }

    @Override
    protected void configureEmptyView() {
        emptyImageView.setImageResource(R.drawable.empty_group_icon);
        emptyTextView.setText(R.string.recommended_people_fragment_search_empty_text);
        emptySubtitleTextView.setText(R.string.groups_fragment_search_empty_subtitle);
        emptyViewActionButton.setVisibility(View.GONE);
    }

    @Override
    public String getActionModeSubtitle() {
        return null;
    }

    @Override
    public String getActionModeTitle() {
        String title = null;
        // Unlike getPageTitle, an unknown request code leaves the title null.
        switch (getTargetRequestCode()) {
            case SEARCH_REQUEST_HUMDINGER:
                title = getString(R.string.empty_set_take_humdinger_search_hint_text);
                break;
            case SEARCH_REQUEST_GROUP:
                title = getString(R.string.groups_fragment_search_hint_text);
                break;
            default:
                break;
        }
        return title;
    }

    @Override
    public void onCreateActionMode(ActionMode mode) {
        // do nothing
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Ending the action mode leaves the page too, the same way a collapsed search does.
        fragmentUtil.popBackStackImmediate();
    }

    @Override
    public void onDoneButtonPressed(ActionMode actionMode) {
        // With nothing selected, Done does nothing and the action mode stays open.
        if (listSelector.getSelectedCount() > 0) {
            // Only the first selected item is used; the single-choice selector keeps the selection
            // to one.
            SongSearchHit searchHit = (SongSearchHit) selectableAdapter.getSelectedItems().get(0);
            Song song = searchHit.getSong();

            Intent result = new Intent();
            result.putExtra("song", song);
            // The Song goes under "song" with RESULT_OK; getTargetFragment is used without a null
            // check, so the opener must set a target fragment.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, result);

            // The action mode is closed only after the result has been delivered.
            listSelectListener.finishActionMode();
        }
    }

    @Override
    public int getMenuId() {
        return -1;
    }

    @Override
    public String getPageTitle() {
        String pageTitle;
        switch (getTargetRequestCode()) {
            case SEARCH_REQUEST_HUMDINGER:
                pageTitle = getString(R.string.take_humdinger_prompt);
                break;
            case SEARCH_REQUEST_GROUP:
                pageTitle = getString(R.string.groups_fragment_search_hint_text);
                break;
            default:
                // Unknown codes fall back to the group search title, so this never returns null.
                pageTitle = getString(R.string.groups_fragment_search_hint_text);
                break;
        }
        return pageTitle;
    }

    @Override
    public String getPageSubtitle() {
        return null;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        searchView.clearFocus();
        // The query is stored and the parent's refresh flag raised before restartLoader, so the
        // loader built in createLoader searches the submitted text; focus and keyboard are then
        // dropped.
        this.query = query;
        refresh = true;
        getLoaderManager().restartLoader(0, null, this);
        KeyboardManager.hideKeyboard(getActivity());
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each keystroke updates query without loading, so onCreateOptionsMenu can put the text
        // back after a menu rebuild; returning false leaves default handling to the SearchView.
        this.query = newText;
        return false;
    }

    @Override
    protected String[] getBroadcastActions() {
        return new String[]{"me.soundwave.soundwave.player.playstatechanged"};
    }

    @Override
    protected void onBroadcastReceived(Intent intent) {
        // Only the play-state broadcast is acted on, and the null check covers a broadcast that
        // arrives before onCreate has set the adapter.
        if ("me.soundwave.soundwave.player.playstatechanged".equals(intent.getAction()) && selectableAdapter != null) {
            selectableAdapter.notifyDataSetChanged();
        }
    }
}
