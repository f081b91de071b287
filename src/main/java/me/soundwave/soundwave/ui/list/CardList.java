package me.soundwave.soundwave.ui.list;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.inject.Inject;

import javax.annotation.Nullable;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.broadcast.SoundwaveBroadcastCallback;
import me.soundwave.soundwave.broadcast.SoundwaveBroadcastManager;
import me.soundwave.soundwave.broadcast.SoundwaveBroadcastReceiver;
import me.soundwave.soundwave.log.Lg;
import me.soundwave.soundwave.ui.fragment.SoundwaveFragment;
import me.soundwave.soundwave.ui.widget.ParachuteDialog;
import me.soundwave.soundwave.util.ParachuteManager;

import roboguice.inject.InjectView;

/**
 * Base fragment that loads data through a loader and switches between views by list state: 0
 * empty, 1 loaded, 2 loading, 3 error.
 */
public abstract class CardList<T> extends SoundwaveFragment implements LoaderCallbacks<T>, SoundwaveBroadcastCallback {
    public interface ListStateChangeListener {
        void onStateChanged(int state);
    }

    /**
     * Used without null checks in setListAdapter and refreshList, so the layout must provide
     * android.R.id.list.
     */
    @Nullable
    @InjectView(android.R.id.list)
    public AdapterView<ListAdapter> listView;
    @Nullable @InjectView(R.id.empty_image) private View emptyView;
    @Nullable @InjectView(R.id.loading_view) private View loadingView;
    protected ListStateChangeListener listStateChangeListener;
    @Inject protected SoundwaveBroadcastManager broadcastManager;
    @Inject private SoundwaveBroadcastReceiver broadcastReceiver;
    @Inject private ParachuteManager parachuteManager;
    protected int listState;
    protected ParachuteDialog parachuteDialog;
    protected ListAdapter adapter;
    /**
     * When a subclass sets this, onCreateLoader keeps the current views instead of showing
     * loading.
     */
    protected boolean refresh;
    /**
     * When true, an empty load result shows loading instead of empty.
     */
    private boolean requestPending;
    private boolean hasParachute;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Create the adapter
        adapter = createAdapter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Perform UI setup
        configureUI();

        // Set the list adapter on the ListView
        setListAdapter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onViewCreated, so the views setListState touches are already injected. A
        // missing key defaults to 1, loaded.
        if(savedInstanceState != null) {
            // Restore the list state persisted between orientation changes
            listState = savedInstanceState.getInt("listState", 1);
            setListState(listState);
        }

        // Initialize the loader to load the list with cards
        getLoaderManager().initLoader(0, getLoaderArguments(), this);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Persist the instance state between orientation changes
        savedInstanceState.putInt("listState", listState);
    }

    /**
     * Handles configuring the list's UI.
     * By default this only configures empty view of the list.
     */
    protected void configureUI() {
        configureEmptyView();
    }

    /**
     * Sets the list adapter on list view.
     * When creating your list, override this if you want use a different adapter or modify the current adapter
     * before setting on the list view.
     */
    protected void setListAdapter() {
        listView.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Paired with the unregister in onStop, so broadcasts arrive only while the fragment is
        // started. Null or empty actions register nothing extra.
        broadcastManager.registerCardList(broadcastReceiver, this);
        String[] actions = getBroadcastActions();
        if(actions != null && actions.length > 0)
            broadcastManager.registerByActions(broadcastReceiver, this, actions);
    }

    @Override
    public void onStop() {
        super.onStop();
        broadcastManager.unregister(broadcastReceiver);
        ImageLoader.getInstance().resume();
    }

    @Override
    public void onSoundwaveBroadcastReceived(Intent intent) {
        // Order matters: failures and play state changes are handled before the shouldRefresh
        // check and never reach onBroadcastReceived. The adapter's hashCode identifies this list
        // to shouldRefresh.
        if ("me.soundwave.soundwave.LOADING_REQUEST_FAILURE".equals(intent.getAction())) {
            handleRequestFailure(intent);
        } else if ("me.soundwave.soundwave.player.playstatechanged".equals(intent.getAction())) {
            onRefresh(intent);
        } else if (broadcastManager.shouldRefresh(intent, adapter.hashCode())) {
            onRefresh(intent);
        } else
            onBroadcastReceived(intent);
    }

    protected void onRefresh(Intent intent) {}

    @Override
    public Loader<T> onCreateLoader(int id, Bundle args) {
        Lg.d(this, "onCreateLoader");
        // During a refresh the loading view is not shown, so the current content stays visible
        // while reloading.
        if(!refresh) setListState(2); // Set as loading
        return createLoader(id, args);
    }

    @Override
    public void onLoadFinished(Loader<T> loader, T data) {
        // Priority: data shows the list; no data with a request pending shows loading; otherwise
        // empty, unless the error state is already set.
        if(getDataSize(data) > 0)
            setListState(1); // Set as showing
        else if(isRequestPending())
            setListState(2); // Set as showing loading
        else if(listState != 3)
            setListState(0); // Set as empty

        addDataToAdapter(data);

        // A tag is marked displayed only in state 1, when the dialog is posted, or in state 0,
        // where nothing is shown. Loading and error states leave it for a later load.
        if(hasParachute){
            String tag = getParachuteName();
            if(parachuteManager.shouldDisplayParachute(tag)){
                if(listState == 1){
                    // Posted so the dialog is shown later instead of from within onLoadFinished,
                    // where fragment transactions can throw IllegalStateException.
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(0);
                        }
                    });
                    parachuteManager.setParachuteDisplayed(tag);

                } else if (listState == 0){
                    parachuteManager.setParachuteDisplayed(tag);
                }
            }
        }
    }

    /**
     * Shows the dialog at most once per fragment instance; after parachuteDialog is set, later
     * messages do nothing. A null from getParachuteDialog leaves the field null, so a later
     * message tries again.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (parachuteDialog == null){
                    parachuteDialog = getParachuteDialog();
                    if (parachuteDialog != null) {
                        parachuteDialog.show(getFragmentManager(), "");
                    }
                }
            } catch (IllegalStateException e){
                Lg.e(this, "Failed to display parachute", e);
            }
        }
    };

    @Override
    public void onLoaderReset(Loader<T> loader) {
        // A reset loader leaves no data, so the list shows empty and the adapter is cleared.
        setListState(0);
        invalidateAdapterData();
    }

    protected void setListState(int state) {
        listState = state;
        // refreshList reapplies the stored state, so it can also be called alone to bring the
        // views back in line.
        refreshList();
    }

    protected void refreshList() {
        // The listener is notified on every call, before the views change, even when the state is
        // unchanged.
        if(listStateChangeListener!=null){
            listStateChangeListener.onStateChanged(listState);
        }
        switch(listState) {
            case 0: // Empty
                if(null != emptyView) emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                if(null != loadingView) loadingView.setVisibility(View.GONE);
                break;
            case 1: // Loaded
                if(null != emptyView) emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                if(null != loadingView) loadingView.setVisibility(View.GONE);
                break;
            case 2: // Loading
                if(null != emptyView) emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                if(null != loadingView) loadingView.setVisibility(View.VISIBLE);
                break;
            // Error hides all three views; any message goes out through sendShowMessageBroadcast
            // instead.
            case 3: // Error
                if(null != emptyView) emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                if(null != loadingView) loadingView.setVisibility(View.GONE);
        }
    }

    public boolean isRequestPending() {
        return requestPending;
    }

    public void setRequestPending(boolean requestPending) {
        this.requestPending = requestPending;
        Lg.d(this, "RequestPending="+requestPending);
    }

    /**
     * A success with an empty adapter shows empty. A success with data, or a failure, only clears
     * the pending flag.
     */
    public void notifyRequestFinished(boolean success) {
        requestPending = false;
        if(success && adapter.getCount()==0)
            setListState(0);
    }

    public void notifyRequestFailed() {
        // Without an intent the error state is set, but no message broadcast is sent.
        handleRequestFailure(null);
    }

    public void setHasParachute(boolean hasParachute) {
        this.hasParachute = hasParachute;
    }

    protected ListView getListView(){
        // Null when the view is absent or is another kind of AdapterView.
        if (listView instanceof ListView)
            return (ListView) listView;
        return null;
    }

    /**
     * To be implemented by sub-classes of CardList
     * or to override the arguments which are returned in {@link LoaderCallbacks#onCreateLoader(int, android.os.Bundle)}
     *
     * Used as convenience method for easily passing along arguments to the subclasses of the {@link CardList}
     *
     * @return the arguments or null to be passed into createLoader
     *
     * @see {@link CardList#onActivityCreated(android.os.Bundle)}
     */
    protected Bundle getLoaderArguments() {
        return getArguments();
    }

    /**
     * To be implemented by sub-classes of CardList
     *
     * A unique id to attribute to this particular list to know when a parachute should be shown.
     * If returning a value should always return a consistent value
     *
     * @return an id to attribute to the list
     */
    protected String getParachuteName() {
        return null;
    }

    /**
     * To be implemented by sub-classes of CardList
     *
     * @return a dialog to use as a parachute, or null to show none
     */
    protected ParachuteDialog getParachuteDialog() {
        return null;
    }

    /**
     * To be implemented by sub-classes of CardList
     *
     * This method invoked in {@link CardList#configureUI()}
     */
    protected abstract void configureEmptyView();

    /**
     * To be implemented by sub-classes of CardList
     *
     * This method invoked in {@link CardList#onCreate(android.os.Bundle)}
     *
     * @return the adapter instance to use for the card list
     */
    protected abstract ListAdapter createAdapter();

    public void setListStateChangeListener(ListStateChangeListener listener){
        listStateChangeListener = listener;
    }

    /**
     * To be implemented by sub-classes of CardList
     *
     * This method invoked in {@link CardList#onCreateLoader(int, android.os.Bundle)}
     *
     * @param id the id of the loader
     * @param args the arguments passed from {@link CardList#getLoaderArguments()} into {@link CardList#onActivityCreated(android.os.Bundle)}
     *
     * @return the instance of {@link Loader}
     */
    protected abstract Loader<T> createLoader(int id, Bundle args);

    /**
     * To be implemented by sub-classes of CardList
     *
     * @param data the data loaded from {@link CardList#createLoader(int, android.os.Bundle)}
     * @return the size of the data
     */
    protected abstract int getDataSize(T data);

    /**
     * To be implemented by sub-classes of CardList
     *
     * This method invoked in {@link CardList#onLoadFinished(android.support.v4.content.Loader, Object)}
     * to add data to adapter. Think of this as a callback for when data is finished loading.
     *
     * @param data the data loaded from {@link CardList#createLoader(int, android.os.Bundle)}
     */
    protected abstract void addDataToAdapter(T data);

    /**
     * To be implemented by sub-classes of CardList
     *
     * This method invoked in {@link CardList#onLoaderReset(android.support.v4.content.Loader)}
     *
     * This method is used for clearing the adapter's data in the event the loader is reset
     */
    protected abstract void invalidateAdapterData();

    /**
     * To be implemented by sub-classes of CardList
     *
     * This method is used to register additional broadcast actions with the {@link SoundwaveBroadcastManager}
     *
     * @return the broadcast actions to register, or null for none
     */
    protected abstract String[] getBroadcastActions();

    /**
     * To be implemented by sub-classes of CardList
     *
     * This method is used in {@link CardList#onSoundwaveBroadcastReceived(android.content.Intent)}
     * after the intent has been filtered by {@link SoundwaveBroadcastManager#shouldRefresh(android.content.Intent, int)}
     *
     * @param intent the received intent
     */
    protected abstract void onBroadcastReceived(Intent intent);

    // Handles a failed loading request; shows the error state when the list has no data
    protected void handleRequestFailure(Intent intent) {
        // The error state replaces only an empty list. When the adapter already holds items they
        // stay visible and no message is sent.
        requestPending = false;
        if(adapter.getCount() == 0) {
            setListState(3);
            sendShowMessageBroadcast(intent);
        }
    }

    protected void sendShowMessageBroadcast(Intent intent) {
        // The failure intent's extras are copied onto a SHOW_INFO_MESSAGE intent. A null intent
        // sends nothing.
        if (intent != null) {
            Intent showIntent = new Intent("me.soundwave.soundwave.SHOW_INFO_MESSAGE");
            showIntent.putExtras(intent);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(showIntent);
        }
    }
}
