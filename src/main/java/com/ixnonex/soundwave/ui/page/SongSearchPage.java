/*
 * Lets the user search for songs, pick one from the results and hand it back to the fragment that
 * opened this page. The search box is expanded in the options menu. Typing only records the query;
 * submitting it restarts loader 0, whose createLoader builds a SongSearchLoader from the stored
 * query. Tapping a row toggles its selection and opens or closes an action mode. Pressing that
 * mode's done button sends the first selected song to the target fragment through onActivityResult
 * with the target request code, then pops this page off the back stack.
 */
package com.ixnonex.soundwave.ui.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.core.model.Song;
import com.ixnonex.soundwave.data.collection.Collection;
import com.ixnonex.soundwave.ui.adapter.ListAdapter;
import com.ixnonex.soundwave.ui.adapter.SongsSearchAdapter;
import com.ixnonex.soundwave.ui.loader.SongSearchLoader;
import com.ixnonex.soundwave.util.FragmentUtil;
import com.ixnonex.soundwave.util.Keyboard;
import com.ixnonex.soundwave.util.SimpleDoneActionModeCallback;
import com.ixnonex.soundwave.util.SimpleDoneActionModeDelegate;

import me.soundwave.soundwave.R;

public class SongSearchPage extends ListFragment<Song> implements MenuItemCompat.OnActionExpandListener, SearchView.OnQueryTextListener, AdapterView.OnItemClickListener, SimpleDoneActionModeDelegate {

   /**
    * Request code values a caller can use when setting this page's target; this class itself only
    * passes back whatever getTargetRequestCode returns.
    */
   public static final int REQUEST_CODE_COMMUNITY = 1;
   public static final int REQUEST_CODE_DIRECT_GROUP = 2;
   public static final int REQUEST_CODE_SONG_OF_THE_MOMENT = 3;

   @Inject
   private FragmentUtil fragmentUtil;
   /**
    * Latest text from the search box. It is read by createLoader whenever loader 0 is started or
    * restarted, and written back into the SearchView when the menu is rebuilt.
    */
   private String query;
   /**
    * Non-null while a selection action mode is showing, so a further selection refreshes the
    * existing mode instead of starting another.
    */
   private ActionMode actionMode;
   private SearchView searchView;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Without this, onCreateOptionsMenu is never called and the search view never appears.
      setHasOptionsMenu(true);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);

      listView.setOnItemClickListener(this);
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
      super.onCreateOptionsMenu(menu, menuInflater);

      if (getActivity() != null) {
         menuInflater.inflate(R.menu.search, menu);
         MenuItem searchItem = menu.findItem(R.id.search);
         // The item is expanded before the expand listener is attached, so onMenuItemActionExpand,
         // which returns false, cannot veto this expansion.
         searchItem.expandActionView();
         MenuItemCompat.setOnActionExpandListener(searchItem, this);
         searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
         searchView.setQueryHint("Search for a song");
         searchView.setOnQueryTextListener(this);

         // Restores the stored query after the menu is recreated. Passing false keeps the text
         // from being resubmitted, so no new search runs.
         if (!TextUtils.isEmpty(query)) {
            searchView.setQuery(query, false);
         }
      }
   }

   @Override
   protected Loader<Collection<Song>> createLoader(int i, Bundle bundle) {
      return new SongSearchLoader(getActivity(), query);
   }

   @Override
   protected ListAdapter<Song> createAdapter() {
      return new SongsSearchAdapter(getActivity());
   }

   @Override
   protected boolean overrideLoadedState() {
      // Returning true lets setPageState apply every change, so a new search moves a LOADED page
      // back to LOADING and shows the progress bar.
      return true;
   }

   @Override
   protected void onShowSadPath() {
      sadPathImage.setImageResource(R.drawable.sadpath_song_not_found);
      sadPathTitle.setText("No songs found");
      sadPathSubtitle.setText("Sorry no songs were found for your search. Try a different search term.");
      sadPathButton.setVisibility(View.GONE);
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // The adapter keeps the selection, and the action mode exists exactly while at least one row
      // is selected. For example, tapping the same row twice starts the mode and then finishes it.
      adapter.toggle(position);
      Keyboard.hide(getActivity());

      boolean hasSelectedSong = adapter.getSelectedItems().size() > 0;
      if (hasSelectedSong) {
         startActionMode();
      } else {
         finishActionMode();
      }
   }

   public void startActionMode() {
      if (actionMode == null) {
         ActionBarActivity actionBarActivity = getActionBarActivity();
         actionMode = actionBarActivity.startSupportActionMode(new SimpleDoneActionModeCallback(actionBarActivity, this));
      } else {
         // When the mode is already showing, it is invalidated so it can refresh for the new
         // selection.
         actionMode.invalidate();
      }
   }

   public void finishActionMode() {
      if (actionMode != null) {
         actionMode.finish();
         actionMode = null;
      }
   }

   @Override
   public boolean onMenuItemActionExpand(MenuItem menuItem) {
      // Returning false suppresses expansion requests; the search view was already expanded in
      // code when the menu was built.
      return false;
   }

   @Override
   public boolean onMenuItemActionCollapse(MenuItem menuItem) {
      // Collapsing the search box leaves the page entirely, and returning true lets the collapse
      // go ahead.
      fragmentUtil.popBackStackImmediate();
      return true;
   }

   @Override
   public boolean onQueryTextSubmit(String query) {
      searchView.clearFocus();
      // The query must be stored before restartLoader, because onCreateLoader reaches
      // createLoader, which reads this field.
      this.query = query;
      getLoaderManager().restartLoader(0, null, this);
      Keyboard.hide(getActivity());
      // Returning true marks the submit as handled, so the SearchView takes no default action.
      return true;
   }

   @Override
   public boolean onQueryTextChange(String query) {
      this.query = query;
      // Only records the text; no search runs until the query is submitted.
      return false;
   }

   @Override
   public String getActionModeTitle() {
      return "Share song";
   }

   @Override
   public String getActionModeSubtitle() {
      return null;
   }

   @Override
   public void onCreateActionMode(ActionMode mode) {
      // We don't do anything
   }

   @Override
   public void onDestroyActionMode(ActionMode mode) {
      // Also cleared here, so that after the mode is dismissed without finishActionMode, the next
      // selection starts a fresh mode.
      actionMode = null;
   }

   @Override
   public void onDoneButtonPressed(ActionMode actionMode) {
      // The mode is finished before the result is sent, and the adapter's selection is read
      // afterwards. Only the first of the selected songs is returned.
      finishActionMode();

      Song song = adapter.getSelectedItems().get(0);
      Intent intent = new Intent();
      intent.putExtra("song", song);
      getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
      fragmentUtil.popBackStackImmediate();
   }
}
