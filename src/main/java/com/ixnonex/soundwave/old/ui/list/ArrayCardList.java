/*
 * Specializes the card list fragment for loaded data that is a List, backing it with an
 * ArrayAdapter. Each loaded list first passes through an overridable pruning hook and is then
 * handed to the injected adapter helper together with the refresh flag. The flag is cleared after
 * every add, so only the first load after a refresh sees it as true.
 */
package com.ixnonex.soundwave.old.ui.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.ui.adapter.AdapterHelper;

import java.util.List;

import me.soundwave.soundwave.R;

public abstract class ArrayCardList<T> extends CardList<List<T>> {

    @Inject private AdapterHelper adapterHelper;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.card_list, container, false);
    }

    @Override protected int getDataSize(List<T> data) {
        // A null list counts as zero items, so onLoadFinished treats it as an empty result instead
        // of failing.
        return data == null ? 0 : data.size();
    }

    @Override protected void addDataToAdapter(List<T> data) {
        pruneListDataIfNeeded(data);
        adapterHelper.addDataToAdapter(getAdapter(), data, refresh);
        refresh = false;
    }

    @Override protected void invalidateAdapterData() {
        ArrayAdapter<T> adapter = getAdapter();
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    @Override protected void onRefresh(Intent intent) {
        getAdapter().notifyDataSetChanged();
    }

    protected ArrayAdapter<T> getAdapter() {
        // This unchecked cast holds because createAdapter is narrowed below to return an
        // ArrayAdapter.
        return (ArrayAdapter<T>) adapter;
    }

    @Override protected abstract ArrayAdapter<T> createAdapter();

    protected void pruneListDataIfNeeded(List<T> data) {
        // Subclasses may prune the data before it is added to the adapter
    }
}
