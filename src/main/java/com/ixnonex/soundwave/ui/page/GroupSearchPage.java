/*
 * Searches groups from text typed into an action-bar SearchView and opens a group's chat when a
 * result is tapped. Each change of text stores the query and restarts an 800 ms timer. When the
 * timer fires, or at once on submit, the query goes into a Bundle and restarts loader 0, whose
 * createLoader hands it to GroupSearchLoader. The query survives recreation through the saved
 * state and is put back into the SearchView when the menu is built.
 */
package com.ixnonex.soundwave.ui.page;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.data.collection.Collection;
import com.ixnonex.soundwave.ui.PageChanger;
import com.ixnonex.soundwave.ui.adapter.GroupsAdapter;
import com.ixnonex.soundwave.ui.adapter.ListAdapter;
import com.ixnonex.soundwave.ui.loader.GroupSearchLoader;
import com.ixnonex.soundwave.util.FragmentUtil;
import com.ixnonex.soundwave.util.Keyboard;
import com.ixnonex.soundwave.util.StringUtils;
import com.ixnonex.soundwave.util.ThreadUtil;

import java.util.Timer;
import java.util.TimerTask;

import me.soundwave.soundwave.R;

public class GroupSearchPage extends ListFragment<Group>
        implements MenuItemCompat.OnActionExpandListener, SearchView.OnQueryTextListener {

    public static final String KEY_SEARCH_QUERY = "searchQuery";

    @Inject
    private Activity activity;

    @Inject
    private FragmentUtil fragmentUtil;

    @Inject
    private PageChanger pageChanger;

    /**
     * Each cancel in resetTimer sets this to null, and startTimer then creates a fresh Timer.
     */
    @Inject
    private Timer liveSearchTimer;

    private SearchView searchView;

    /**
     * Latest text from the SearchView, shared by the live-search timer, the submit path and the
     * saved instance state.
     */
    private String searchQuery;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu is not called and searchView stays null.
        setHasOptionsMenu(true);

        if (savedInstanceState != null) {
            searchQuery = savedInstanceState.getString(KEY_SEARCH_QUERY);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cancels any pending live search when the page stops, so a countdown started while typing
        // does not run on after the page is hidden.
        resetTimer();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // L'activité peut être nulle si la page est déjà détachée.
        if (getActivity() != null) {
            inflater.inflate(R.menu.search, menu);

            MenuItem menuItem = menu.findItem(R.id.search);
            // The search item is expanded straight away, so the page opens with the search field
            // already shown.
            menuItem.expandActionView();

            MenuItemCompat.setOnActionExpandListener(menuItem, this);

            searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
            searchView.setQueryHint(getString(R.string.group_search_title));
            searchView.setOnQueryTextListener(this);

            if (!StringUtils.isBlank(searchQuery)) {
                // With submit set to false, this only restores the text after recreation and does
                // not call onQueryTextSubmit.
                searchView.setQuery(searchQuery, false);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(KEY_SEARCH_QUERY, searchQuery);
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Rien à faire
        return false;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Collapsing the search field leaves the page: the back stack is popped, and returning
        // true lets the collapse proceed.
        fragmentUtil.popBackStackImmediate();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        searchView.clearFocus();
        searchQuery = query;

        // Any pending live search is dropped first, so the same query is not loaded twice, once
        // now and again when the timer fires.
        resetTimer();
        submitSearchQuery();

        Keyboard.hide(activity);

        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        searchQuery = newText;

        // Each change cancels the previous countdown, so the loader restarts only 800 ms after the
        // last change; typing "abc" quickly gives one search for "abc", not three.
        resetTimer();
        startTimer();

        // Returning false lets the SearchView run its default action for the change as well.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Group group = (Group) parent.getItemAtPosition(position);
        pageChanger.goToGroupChatPage(group);
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.group_search_title);
    }

    @Override
    protected Loader<Collection<Group>> createLoader(int id, Bundle args) {
        // When args is null, GroupSearchLoader receives a null query.
        String query = args != null ? args.getString(KEY_SEARCH_QUERY) : null;
        return new GroupSearchLoader(activity, query);
    }

    @Override
    protected ListAdapter<Group> createAdapter() {
        return new GroupsAdapter(activity, R.layout.list_item_group);
    }

    @Override
    protected boolean overrideLoadedState() {
        return true;
    }

    /**
     * Personnalise l'affichage du "sad path" avant son affichage.
     */
    @Override
    protected void onShowSadPath() {
        sadPathImage.setVisibility(View.GONE);
        sadPathSubtitle.setVisibility(View.GONE);
        sadPathButton.setVisibility(View.GONE);
        sadPathTitle.setText(R.string.group_sadpath_title);
    }

    private void resetTimer() {
        if (liveSearchTimer != null) {
            // A cancelled java.util.Timer cannot schedule again, so it is dropped and startTimer
            // creates a new instance.
            liveSearchTimer.cancel();
            liveSearchTimer = null;
        }
    }

    private void startTimer() {
        if (liveSearchTimer == null) {
            liveSearchTimer = new Timer();
        }
        // The TimerTask runs on the timer's own thread, so the restart is passed to
        // ThreadUtil.runOnUiThread before it touches the loader manager.
        liveSearchTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        submitSearchQuery();
                    }
                });
            }
        }, 800);
    }

    final void submitSearchQuery() {
        // A task that fires after the page has left the resumed state is ignored here instead of
        // restarting the loader.
        if (isResumed()) {
            Bundle args = new Bundle();
            args.putString(KEY_SEARCH_QUERY, searchQuery);
            // restartLoader replaces any existing loader with id 0, so the results of an older
            // query give way to those of the new one.
            getLoaderManager().restartLoader(0, args, this);
        }
    }
}
