package me.soundwave.soundwave.ui.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.google.inject.Inject;

import java.util.List;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.ui.adapter.AdapterHelper;

/**
 * An abstract list where the dataset is a list or array.
 */
public abstract class ArrayCardList<T> extends CardList<List<T>> {
    @Inject private AdapterHelper adapterHelper;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_card_list, container, false);
    }

    @Override protected abstract ArrayAdapter<T> createAdapter();

    /**
     * Null data counts as empty, so a null result shows the empty state instead of throwing.
     */
    @Override protected int getDataSize(List<T> data) {
        return data == null ? 0 : data.size();
    }

    @Override protected void addDataToAdapter(List<T> data) {
        // Pruning runs first, so the adapter only ever receives the pruned list.
        pruneListDataIfNeeded(data);
        // The refresh flag applies to this one delivery and is then cleared; later loads are
        // passed without it.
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
        // Unchecked cast. It holds because createAdapter() in this class is declared to return an
        // ArrayAdapter<T>.
        return (ArrayAdapter<T>)adapter;
    }

    /**
     * Convenience method for pruning the list data
     *
     * Invoked before newly loaded data is added to the adapter. Does nothing by default.
     *
     * @param data the new data set
     */
    protected void pruneListDataIfNeeded(List<T> data) {
    }
}
