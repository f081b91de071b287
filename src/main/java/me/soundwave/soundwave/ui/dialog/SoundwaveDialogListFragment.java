package me.soundwave.soundwave.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import javax.annotation.Nullable;

import me.soundwave.soundwave.R;

import roboguice.inject.InjectView;
import com.ixnonex.soundwave.old.ui.dialog.SoundwaveDialogFragment;

/**
 * Used as an abstract class so a List can be loaded while in a Dialog, prevents you from
 * having to re-declare all of the @InjectView items
 *
 * @param <T> the type of the loaded data
 */
public abstract class SoundwaveDialogListFragment<T> extends SoundwaveDialogFragment implements LoaderManager.LoaderCallbacks<T> {
    @InjectView(android.R.id.list) protected ListView listView;
    /**
     * Nullable because a layout may omit the empty image; every use below checks it.
     */
    @Nullable @InjectView(R.id.empty_image) protected View emptyView;
    @InjectView(R.id.loading_view) protected View loadingView;
    /**
     * Same codes as CardList: 0 empty, 1 loaded, 2 loading. A stored 3 is never replaced by the
     * empty state when a load returns no data.
     */
    private int listState;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loader id 0 with no arguments. initLoader reuses an existing loader across configuration
        // changes instead of starting a new load.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onLoadFinished(Loader<T> loader, T data) {
        // The state is chosen before the data reaches the adapter.
        if(getDataSize(data) > 0)
            setListState(1); // Set as showing
        else if(listState != 3)
            setListState(0); // Set as empty

        addDataToAdapter(data);
    }

    protected void refreshList() {
        // restartLoader discards the current loader with id 0 and loads again, unlike initLoader.
        getLoaderManager().restartLoader(0, null, this);
    }

    /**
     * Values other than 0 to 2 are stored but change no visibility.
     */
    protected void setListState(int state) {
        this.listState = state;

        switch(state) {
            case 0: // Empty
                if(null != emptyView) emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                break;
            case 1: // Loaded
                if(null != emptyView) emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                break;
            case 2: // Loading
                if(null != emptyView) emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * To be implemented by sub-classes of SoundwaveDialogListFragment
     *
     * This method is called when the LoaderCallbacks
     * {@link SoundwaveDialogListFragment#onLoadFinished(android.support.v4.content.Loader, Object data)} is invoked
     *
     * @param data the results from the loading
     */
    protected abstract void addDataToAdapter(T data);

    /**
     *
     * To be implemented by sub-classes of SoundwaveDialogListFragment
     *
     * This method is invoked in {@link SoundwaveDialogListFragment#onLoadFinished(android.support.v4.content.Loader, Object data)}
     * for determining which state {@link SoundwaveDialogListFragment#setListState(int)} should be used
     *
     * @param data the results from the loading
     *
     * @return the size of the results from loading
     */
    protected abstract int getDataSize(T data);
}
