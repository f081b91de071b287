/*
 * Base fragment that loads data through a LoaderManager loader, feeds it into a list adapter and
 * switches between list, empty, loading and error views according to a numeric list state. The
 * adapter is created in onCreate and attached to the list in onViewCreated, and the loader starts
 * in onActivityCreated, so subclass hooks run in that order. Broadcasts received between onStart
 * and onStop either mark a failed request, trigger a refresh or go to the subclass. The state is
 * saved across recreation and reported to an optional listener on every change.
 */
package com.ixnonex.soundwave.old.ui.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastCallback;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastManager;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastReceiver;
import com.ixnonex.soundwave.old.log.Lg;
import com.ixnonex.soundwave.old.ui.fragment.SoundwaveFragment;
import com.ixnonex.soundwave.roboguice.annotation.Nullable;
import com.ixnonex.soundwave.util.ImageLoader;

import me.soundwave.soundwave.R;

import roboguice.inject.InjectView;

/*
Subclasses provide the adapter, the loader and the handling of the loaded data.
 */
public abstract class CardList<T> extends SoundwaveFragment implements LoaderManager.LoaderCallbacks<T>,
        SoundwaveBroadcastCallback {

    /**
     * Receives the current state value (0 to 3) each time refreshList runs.
     */
    public interface ListStateChangeListener {
        void onStateChanged(int state);
    }

    /* Adapter and injected fields */

    protected ListAdapter adapter;

    @Inject protected SoundwaveBroadcastManager broadcastManager;
    @Inject private SoundwaveBroadcastReceiver broadcastReceiver;

    /**
     * The layout must supply android.R.id.list, because setListAdapter and refreshList use this
     * view without a null check.
     */
    @InjectView(android.R.id.list) @Nullable protected AdapterView<ListAdapter> listView;
    /**
     * The empty and spinner views are optional, and refreshList skips whichever one the layout
     * lacks.
     */
    @InjectView(R.id.empty_view) @Nullable private View emptyView;
    @InjectView(R.id.progress_spinner) @Nullable private View loadingView;

    @Inject private ImageLoader imageLoader;

    /* State */

    protected boolean refresh;
    /**
     * While this is true, an empty load keeps the spinner showing instead of switching to the
     * empty view.
     */
    private boolean requestPending;
    // 0 = empty, 1 = showing data, 2 = loading, 3 = error
    protected int listState;
    protected ListStateChangeListener listStateChangeListener;

    /* Abstract methods */

    protected abstract ListAdapter createAdapter();
    protected abstract String[] getBroadcastActions();
    protected abstract void onBroadcastReceived(Intent intent);
    protected abstract Loader<T> createLoader(int id, Bundle args);
    protected abstract int getDataSize(T data);
    protected abstract void addDataToAdapter(T data);
    protected abstract void invalidateAdapterData();
    protected abstract void configureEmptyView();

    /* Lifecycle */

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = createAdapter();
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        configureUI();
        setListAdapter();
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // Falls back to 1 (showing data) if the key is absent, so the restored view shows
            // before the loader reports.
            listState = savedInstanceState.getInt("listState", 1);
            setListState(listState);
        }
        // Uses loader id 0. After recreation, initLoader reuses the existing loader and redelivers
        // its data without calling onCreateLoader.
        getLoaderManager().initLoader(0, getLoaderArguments(), this);
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("listState", listState);
    }

    protected void configureUI() {
        configureEmptyView();
    }

    protected void setListAdapter() {
        listView.setAdapter(adapter);
    }

    /* Broadcast Receiver */

    @Override public void onStart() {
        super.onStart();
        // The card-list registration always happens. The per-action registration is skipped when
        // the subclass returns null or an empty array.
        broadcastManager.registerCardList(broadcastReceiver, this);
        String[] actions = getBroadcastActions();
        if (actions != null && actions.length > 0) {
            broadcastManager.registerByActions(broadcastReceiver, this, actions);
        }
    }

    @Override public void onStop() {
        super.onStop();
        broadcastManager.unregister(broadcastReceiver);
        imageLoader.resume();
    }

    @Override public void onSoundwaveBroadcastReceived(Intent intent) {
        // Checks run in order: a load failure, then a play-state change (which always refreshes),
        // then whether the manager matches the broadcast to this adapter's hash code. Anything
        // else goes to the subclass.
        if ("me.soundwave.soundwave.LOADING_REQUEST_FAILURE".equals(intent.getAction())) {
            handleRequestFailure(intent);
        } else if ("me.soundwave.soundwave.player.playstatechanged".equals(intent.getAction())) {
            onRefresh(intent);
        } else if (broadcastManager.shouldRefresh(intent, adapter.hashCode())) {
            onRefresh(intent);
        } else {
            onBroadcastReceived(intent);
        }
    }

    protected void onRefresh(Intent intent) {
        // for subclasses
    }

    /* LoaderManager Callbacks */

    @Override public Loader<T> onCreateLoader(int id, Bundle args) {
        Lg.d(this, "onCreateLoader");
        // During a refresh the current cards stay visible instead of being replaced by the
        // spinner.
        if (!refresh) {
            setListState(2);
        }
        return createLoader(id, args);
    }

    @Override public void onLoadFinished(Loader<T> loader, T data) {
        // Example: an empty result with a request pending keeps the spinner (2). An empty result
        // with no request pending shows the empty view (0), unless the error state (3) is already
        // showing, in which case the error stays.
        if (getDataSize(data) > 0) {
            setListState(1);
        } else if (isRequestPending()) {
            setListState(2);
        } else if (listState != 3) {
            setListState(0);
        }
        // The data is added whatever state was chosen, including when it is empty.
        addDataToAdapter(data);
    }

    @Override public void onLoaderReset(Loader<T> loader) {
        setListState(0);
        invalidateAdapterData();
    }

    /* List State */

    protected void setListState(int state) {
        listState = state;
        refreshList();
    }

    /**
     * Each of states 0, 1 and 2 shows exactly one of empty view, list and spinner. State 3 hides
     * all three, leaving the error to the message broadcast from handleRequestFailure. Any other
     * value leaves visibility unchanged.
     */
    protected void refreshList() {
        if (listStateChangeListener != null) {
            listStateChangeListener.onStateChanged(listState);
        }

        switch (listState) {
            case 0:
                if (emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                listView.setVisibility(View.GONE);
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                break;
            case 1:
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
                listView.setVisibility(View.VISIBLE);
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
                listView.setVisibility(View.GONE);
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
                listView.setVisibility(View.GONE);
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /* Requests and helpers */

    public boolean isRequestPending() {
        return requestPending;
    }

    public void setRequestPending(boolean requestPending) {
        this.requestPending = requestPending;
        Lg.d(this, "RequestPending=" + requestPending);
    }

    public void notifyRequestFinished(boolean success) {
        requestPending = false;
        // Only a successful request that left the adapter empty forces the empty view. Otherwise
        // the state set by onLoadFinished stands.
        if (success && adapter.getCount() == 0) {
            setListState(0);
        }
    }

    protected ListView getListView() {
        // Returns null when the injected view is another kind of AdapterView, so callers must
        // check the result.
        return listView instanceof ListView ? (ListView) listView : null;
    }

    protected Bundle getLoaderArguments() {
        return getArguments();
    }

    public void setListStateChangeListener(ListStateChangeListener listener) {
        this.listStateChangeListener = listener;
    }

    protected void handleRequestFailure(Intent intent) {
        requestPending = false;
        // The error state and message appear only when nothing is displayed. A failure while cards
        // are already shown leaves them visible.
        if (adapter.getCount() == 0) {
            setListState(3);
            sendShowMessageBroadcast(intent);
        }
    }

    protected void sendShowMessageBroadcast(Intent errorDetails) {
        // Copies every extra of the failure intent into a local SHOW_INFO_MESSAGE broadcast. A
        // null intent sends nothing.
        if (errorDetails != null) {
            Intent showMessageIntent = new Intent("me.soundwave.soundwave.SHOW_INFO_MESSAGE");
            showMessageIntent.putExtras(errorDetails);
            LocalBroadcastManager.getInstance(getActivity())
                    .sendBroadcast(showMessageIntent);
        }
    }
}
