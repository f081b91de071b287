package com.ixnonex.soundwave.old.ui.adapter;

import android.widget.ArrayAdapter;

import java.util.List;

import roboguice.inject.ContextSingleton;

@ContextSingleton
public class AdapterHelper {

    /**
     * Add or refresh new data in an array adapter
     *
     * @param adapter   Array adapter attached to the activity
     * @param data      Set of data to insert in the adapter.
     * @param overwrite If true, clear the adapter before inserting any value
     */
    public <T> void addDataToAdapter(ArrayAdapter<T> adapter, List<T> data, boolean overwrite) {
        // Null or empty data leaves the adapter unchanged, even when overwrite is set.
        if (data != null && !data.isEmpty()) {
            if (overwrite) {
                adapter.clear();
                for (T card : data) {
                    adapter.add(card);
                }
                adapter.notifyDataSetChanged();
            } else {
                // only add new cards
                if (adapter.getCount() < data.size()) {
                    // Assumes the adapter already holds data's first items in order. With 3 items
                    // shown and 5 in data, only data[3] and data[4] are appended.
                    for (int i = adapter.getCount(); i < data.size(); i++) {
                        adapter.add((T)data.get(i));
                    }
                    adapter.notifyDataSetChanged();

                }
            }
        }
    }
}
