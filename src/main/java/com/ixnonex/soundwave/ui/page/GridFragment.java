/*
 * Fills a grid from a loader, with UIFragment handling the page states. onViewCreated builds the
 * adapter through the subclass's createAdapter and attaches it to the grid from
 * page_generic_grid_view. Each load result goes to the adapter and then sets EMPTY or LOADED.
 */
package com.ixnonex.soundwave.ui.page;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ixnonex.soundwave.data.collection.Collection;
import com.ixnonex.soundwave.ui.adapter.ListAdapter;

import me.soundwave.soundwave.R;

import roboguice.inject.InjectView;

public abstract class GridFragment<T> extends UIFragment<Collection<T>>
        implements AdapterView.OnItemClickListener {

    @InjectView(R.id.grid_view)
    protected GridView gridView;

    protected ListAdapter<T> adapter;

    @Override
    protected int getPageLayout() {
        return R.layout.page_generic_grid_view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is rebuilt each time the view is created, so it never outlives its grid.
        adapter = createAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onLoadFinished(Loader<Collection<T>> loader, Collection<T> data) {
        super.onLoadFinished(loader, data);
        adapter.setData(data);
        // A null result and an empty one both show the EMPTY state.
        if (data == null || data.isEmpty()) {
            setPageState(UIFragment.State.EMPTY);
        } else {
            setPageState(UIFragment.State.LOADED);
        }
    }

    @Override
    public void onLoaderReset(Loader<Collection<T>> loader) {
        super.onLoaderReset(loader);
        // After the base reset, the adapter drops its data so the grid holds nothing from the old
        // loader.
        adapter.reset();
    }

    protected abstract ListAdapter<T> createAdapter();

    /**
     * Does nothing by default; subclasses override it to react to taps.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        //nop
    }
}
