/*
 * Base fragment that wraps a subclass's page layout in a shared frame holding a progress bar and a
 * sad path panel, and switches between them by page state. The frame is built in onCreateView.
 * Loader 0 is started in onActivityCreated, and onCreateLoader marks the page LOADING before
 * asking the subclass for its loader. Nothing here moves the state out of LOADING; subclasses do
 * that, for example from onLoadFinished, which is empty in this class. setPageState stores a state
 * and refreshUi shows the matching view.
 */
package com.ixnonex.soundwave.ui.page;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.ixnonex.soundwave.materialstyles.TextView;

import me.soundwave.soundwave.R;

import roboguice.activity.RoboActionBarActivity;
import roboguice.fragment.RoboFragment;

public abstract class UIFragment<T> extends RoboFragment implements LoaderManager.LoaderCallbacks<T> {

   public enum State {
      EMPTY,
      LOADED,
      LOADING,
      FAILED
   }

   protected ViewGroup contentView;
   protected View progressBar;
   protected ViewGroup sadPathView;
   protected ImageView sadPathImage;
   protected TextView sadPathTitle;
   protected TextView sadPathSubtitle;
   protected Button sadPathButton;

   /**
    * Null until the first setPageState call; refreshUi reads it to decide which of the three areas
    * is visible.
    */
   protected State currentState;

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);

      // Uses id 0, the same id reloadData restarts, so a restart replaces this loader instead of
      // creating a second one.
      getLoaderManager().initLoader(0, null, this);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View root = inflate(inflater, R.layout.page_base, container);

      progressBar = root.findViewById(R.id.progress_bar);
      progressBar.setVisibility(View.GONE);

      contentView = (ViewGroup) root.findViewById(R.id.content);
      // Inflated with the container as parent but not attached, so it gets that container's layout
      // params; it is then added to the container explicitly.
      View content = inflate(inflater, getPageLayout(), contentView);
      contentView.addView(content);

      sadPathView = (ViewGroup) root.findViewById(R.id.sad_path);
      sadPathView.setVisibility(View.GONE);

      View sadPathContent = inflate(inflater, getSadPathLayout(), sadPathView);
      sadPathView.addView(sadPathContent);

      sadPathButton = (Button) sadPathView.findViewById(R.id.sad_path_button);

      sadPathImage = (ImageView) sadPathView.findViewById(R.id.sad_path_image);
      sadPathTitle = (TextView) sadPathView.findViewById(R.id.sad_path_title);
      sadPathSubtitle = (TextView) sadPathView.findViewById(R.id.sad_path_subtitle);

      return root;
   }

   protected abstract int getPageLayout();

   private View inflate(LayoutInflater inflater, int layout, ViewGroup container) {
      return inflater.inflate(layout, container, false);
   }

   protected RoboActionBarActivity getActionBarActivity() {
      // Returns null when the host activity is of any other type.
      return getActivity() instanceof RoboActionBarActivity ? (RoboActionBarActivity) getActivity() : null;
   }

   public String getPageTitle() {
      return getString(R.string.app_name);
   }

   public String getPageSubtitle() {
      return null;
   }

   protected int getSadPathLayout() {
      return R.layout.includable_sad_path;
   }

   @Override
   public Loader<T> onCreateLoader(int i, Bundle bundle) {
      // The state is set before the subclass builds its loader, so the progress bar shows for
      // every start and restart.
      setPageState(State.LOADING);
      return createLoader(i, bundle);
   }

   protected abstract Loader<T> createLoader(int i, Bundle bundle);

   @Override
   public void onLoadFinished(Loader<T> loader, T data) {
      // Do nothing by default
   }

   @Override
   public void onLoaderReset(Loader<T> loader) {
   }

   protected void reloadData() {
      getLoaderManager().restartLoader(0, null, this);
   }

   protected void setPageState(State pageState) {
      // Only one change is refused: moving to LOADING while the page is already LOADED and
      // overrideLoadedState returns false, so a reload keeps the old content on screen. For
      // example, with current LOADED, new LOADING and override false, the test is !(true) ||
      // false, and nothing happens. With override true, every state is applied.
      if (!(pageState == State.LOADING && currentState == State.LOADED && !overrideLoadedState()) || overrideLoadedState()) {
         currentState = pageState;
         refreshUi();
      }
   }

   protected boolean overrideLoadedState() {
      return false;
   }

   protected void refreshUi() {
      // Content shows only when LOADED and the progress bar only when LOADING; EMPTY and FAILED
      // show the sad path instead.
      contentView.setVisibility(currentState == State.LOADED ? View.VISIBLE : View.GONE);
      progressBar.setVisibility(currentState == State.LOADING ? View.VISIBLE : View.GONE);

      if (currentState == State.EMPTY || currentState == State.FAILED) {
         // Called before the panel is made visible, so subclasses can fill in its image, texts and
         // button first.
         onShowSadPath();
         sadPathView.setVisibility(View.VISIBLE);
      } else {
         sadPathView.setVisibility(View.GONE);
      }
   }

   protected void onShowSadPath() {
   }
}
