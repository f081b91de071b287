/*
 * Base for loader-backed pages: once its activity exists, each fragment starts a loader under its
 * own id, and the subclass supplies the loader, layout and broadcast actions. Creating the loader
 * marks the page LOADING, and setPageState redraws the progress bar, which shows only in that
 * state. The injected broadcast receiver is registered when view state is restored and
 * unregistered when the view is destroyed.
 */
package com.ixnonex.soundwave.old.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.broadcast.BroadcastRegistrar;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastCallback;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastReceiver;
import com.ixnonex.soundwave.old.ui.page.Page;

import me.soundwave.soundwave.R;

import roboguice.activity.RoboActionBarActivity;
import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public abstract class SoundwaveUIFragment<T> extends RoboFragment implements LoaderManager.LoaderCallbacks<T>, SoundwaveBroadcastCallback, Page {

    public enum State {
        EMPTY,
        LOADED,
        LOADING,
        FAILED;
    }

    /**
     * Shared by all instances, so each onActivityCreated call takes the next id (0, 1, 2 and so
     * on), including for a recreated fragment.
     */
    private static int nextId = 0;
    protected int loaderId;
    @Inject private SoundwaveBroadcastReceiver broadcastReceiver;
    @Inject private BroadcastRegistrar broadcastRegistrar;

    @InjectView(R.id.list_progress_bar) private View progressBar;

    protected State pageState;

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loaderId = nextId++;
        getLoaderManager().initLoader(loaderId, null, this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(getPageLayout(), container, false);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        broadcastReceiver.setCallback(this);
        broadcastRegistrar.register(broadcastReceiver, getBroadcastActions());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        broadcastRegistrar.unregister(broadcastReceiver);
    }

    protected RoboActionBarActivity getActionBarActivity() {
        // Unlike SoundwaveFragment, returns null rather than throwing when the host is not a
        // RoboActionBarActivity, so callers must check.
        return getActivity() instanceof RoboActionBarActivity ? (RoboActionBarActivity) getActivity() : null;
    }

    @Override
    public void onSoundwaveBroadcastReceived(final Intent intent) {
    }

    @Override
    public Loader<T> onCreateLoader(final int id, final Bundle args) {
        // Marks the page LOADING before the subclass builds the loader, which shows the progress
        // bar through setPageState.
        setPageState(State.LOADING);
        return createLoader(id, args);
    }

    @Override
    public void onLoadFinished(final Loader<T> loader, final T data) {
    }

    @Override
    public void onLoaderReset(final Loader<T> loader) {
    }

    protected void setPageState(final State pageState) {
        // Ignore a change to LOADING if current state is already LOADED.
        if (pageState != State.LOADING || this.pageState != State.LOADED) {
            // Starting from null: LOADING is stored, then LOADED; a later LOADING is dropped, but
            // FAILED or EMPTY is always stored and redrawn.
            this.pageState = pageState;
            refreshUi();
        }
    }

    protected void refreshUi() {
        // Any state other than LOADING, null included, hides the bar with GONE so it takes no
        // layout space.
        progressBar.setVisibility(pageState == State.LOADING ? View.VISIBLE : View.GONE);
    }

    protected abstract Loader<T> createLoader(final int id, final Bundle args);

    public abstract String getFragmentTag();

    protected abstract int getPageLayout();

    public abstract String[] getBroadcastActions();
}
