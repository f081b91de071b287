/*
 * Song picker opened for a result. The user types in an expanded search action view, and
 * submitting reloads SongSearchLoader with the current query; hits appear in a single-choice
 * selectable list. Picking a row starts an action mode, and pressing done sends the chosen Song to
 * the target fragment's onActivityResult under the target request code. Collapsing the search or
 * ending the action mode pops this page off the back stack. The target request code also picks the
 * page and action mode titles, and player state broadcasts redraw the rows.
 */
package com.ixnonex.soundwave.old.ui.page;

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
import com.ixnonex.soundwave.old.loader.SongSearchLoader;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.SongSearchHit;
import com.ixnonex.soundwave.old.ui.adapter.SelectableCardAdapter;
import com.ixnonex.soundwave.old.ui.list.ArrayCardList;
import com.ixnonex.soundwave.old.ui.list.select.ListSelectListener;
import com.ixnonex.soundwave.old.ui.list.select.ListSelector;
import com.ixnonex.soundwave.old.ui.list.select.SimpleDoneActionModeDelegate;
import com.ixnonex.soundwave.old.ui.list.select.SingleChoiceListSelector;
import com.ixnonex.soundwave.old.ui.viewholder.SongSearchHitViewHolder;
import com.ixnonex.soundwave.old.util.FragmentUtil;
import com.ixnonex.soundwave.util.Keyboard;

import java.util.List;

import me.soundwave.soundwave.R;

import roboguice.inject.InjectView;

public class SongSearchPage extends ArrayCardList<SongSearchHit> implements MenuItemCompat.OnActionExpandListener, SearchView.OnQueryTextListener,
        SimpleDoneActionModeDelegate, Page {

    /**
     * Request codes the caller sets as the target request code; here they only select titles and
     * are passed back with the result.
     */
    public static final int SEARCH_REQUEST_HUMDINGER = 1;
    public static final int SEARCH_REQUEST_GROUP = 2;

    @InjectView(R.id.empty_image)
    private ImageView emptyImageView;
    @InjectView(R.id.empty_text_title)
    private TextView emptyTextView;
    @InjectView(R.id.empty_text_subtitle)
    private TextView emptySubtitleTextView;
    @InjectView(R.id.empty_action_button)
    private Button emptyViewActionButton;

    private SearchView searchView;

    /**
     * Updated on every keystroke and read when the loader is created, so createLoader always
     * searches the latest text rather than a loader argument.
     */
    private String query;

    @Inject
    private FragmentUtil fragmentUtil;
    @Inject
    private ListSelectListener listSelectListener;

    private SelectableCardAdapter<SongSearchHit> selectableAdapter;
    private ListSelector listSelector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // One selector instance is shared by the adapter and the click listener, so both work on
        // the same selection.
        listSelector = new SingleChoiceListSelector();

        // createAdapter in this class builds a SelectableCardAdapter, which is what this cast
        // expects.
        selectableAdapter = (SelectableCardAdapter) getAdapter();
        selectableAdapter.setListSelector(listSelector);
        listSelectListener.setListSelector(listSelector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.card_list, container, false);
    }

    @Override
    protected void configureUI() {
        super.configureUI();

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(listSelectListener);
        // A row click starts the action mode with this page as its delegate, which supplies the
        // titles and the done handling.
        listSelectListener.startActionModeOnClick(this);
    }

    @Override
    protected ArrayAdapter<SongSearchHit> createAdapter() {
        return new SelectableCardAdapter<>(getActivity(), R.layout.list_item_song_select, R.id.song_title, SongSearchHit.class, SongSearchHitViewHolder.class);
    }

    @Override
    protected Loader<List<SongSearchHit>> createLoader(int id, Bundle args) {
        // The id and args are ignored; the search text comes only from the query field.
        return new SongSearchLoader(getActivity(), query);
    }

    @Override
    public void onLoadFinished(Loader<List<SongSearchHit>> songCardLoader, List<SongSearchHit> songCards) {
        super.onLoadFinished(songCardLoader, songCards);

        // With an empty query, list state 1 is set after the superclass has handled the result,
        // overriding whatever state it chose.
        if (TextUtils.isEmpty(query)) {
            setListState(1);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        if (getActivity() != null) {
            inflater.inflate(R.menu.search, menu);
            MenuItem searchItem = menu.findItem(R.id.search);
            // The search is expanded before the expand listener is attached, so
            // onMenuItemActionExpand, which returns false, plays no part in this first expansion.
            searchItem.expandActionView();
            //indicate we want to know when a user clicks the 'back' button so we can pop the stack
            MenuItemCompat.setOnActionExpandListener(searchItem, this);
            //connect the default search UI with our searchview logic
            searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            searchView.setQueryHint(getString(R.string.hangout_search_song_hint));
            searchView.setOnQueryTextListener(this);
            // Restores an earlier query into the box without submitting it, so recreating the menu
            // does not start a new search.
            if(!TextUtils.isEmpty(query)) {
                searchView.setQuery(query, false);
            }
        }
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Collapsing the search, for example with back, leaves the picker; returning true lets the
        // collapse go ahead.
        fragmentUtil.popBackStackImmediate();
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return false;
    }

    @Override
    protected void configureEmptyView() {
        emptyImageView.setImageResource(R.drawable.sadpath_song_not_found);
        emptyTextView.setText(R.string.hangout_sad_path_no_songs_found);
        emptySubtitleTextView.setText(R.string.hangout_sad_path_no_songs_found_subtitle);
        emptyViewActionButton.setVisibility(View.GONE);
    }

    @Override
    public String getActionModeSubtitle() {
        return null;
    }

    @Override
    public String getActionModeTitle() {
        String title = null;
        // Any code other than the two request constants yields a null title.
        int targetRequestCode = getTargetRequestCode();
        switch (targetRequestCode) {
            case SEARCH_REQUEST_HUMDINGER:
                title = getString(R.string.select_humdinger);
                break;
            case SEARCH_REQUEST_GROUP:
                title = getString(R.string.hangout_share_song_to_group);
        }
        return title;
    }

    @Override
    public void onCreateActionMode(ActionMode mode) {

    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        fragmentUtil.popBackStackImmediate();
    }

    @Override
    public void onDoneButtonPressed(ActionMode actionMode) {
        // Done with nothing selected does nothing and keeps the action mode open; otherwise only
        // the first selected hit is used.
        if (listSelector.getSelectedCount() > 0) {
            SongSearchHit songSearchHit = selectableAdapter.getSelectedItems().get(0);
            Song song = songSearchHit.getSong();

            Intent intent = new Intent();
            intent.putExtra("song", song);
            // Requires a target fragment; the result is delivered by a direct call rather than
            // through the activity.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);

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
                pageTitle = getString(R.string.page_title_select_humdinger);
                break;
            case SEARCH_REQUEST_GROUP:
                pageTitle = getString(R.string.hangout_share_song_to_group);
                break;
            default:
                // Unknown request codes fall back to the group title, whereas getActionModeTitle
                // returns null for them.
                pageTitle = getString(R.string.hangout_share_song_to_group);
        }
        return pageTitle;
    }

    @Override
    public String getPageSubtitle() {
        return null;
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // Focus is cleared and the keyboard hidden after the submit; refresh is set before
        // restarting loader 0 so the flag is in place when the new results arrive.
        searchView.clearFocus();
        this.query = query;
        refresh = true;
        getLoaderManager().restartLoader(0, null, this);

        Keyboard.hide(getActivity());

        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        this.query = query;
        // Returning false keeps the default search view behaviour; typing alone only records the
        // text and never reloads.
        return false;
    }

    @Override
    protected String[] getBroadcastActions() {
        return new String[] {"me.soundwave.soundwave.player.playstatechanged"};
    }

    @Override
    protected void onBroadcastReceived(Intent intent) {
        if ("me.soundwave.soundwave.player.playstatechanged".equals(intent.getAction())) {
            // A play state change only redraws the current rows; the search is not reloaded.
            if (selectableAdapter != null) {
                selectableAdapter.notifyDataSetChanged();
            }
        }
    }
}
