package me.soundwave.soundwave.ui.adapter;

import android.widget.ArrayAdapter;

import java.util.List;

import roboguice.inject.ContextSingleton;

@ContextSingleton
public class AdapterHelper {

    /**
     * @param adapter
     *            adapter to which new data should be added
     * @param newData
     *            data to be added to the adapter
     * @param replaceAll
     *            whether the old adapter data should be replaced
     */
    public <T> void addDataToAdapter(ArrayAdapter<T> adapter, List<T> newData, boolean replaceAll) {
        // Null or empty data leaves the adapter untouched, even when replaceAll is set.
        if (newData != null && !newData.isEmpty()) {
            if (replaceAll) {
                adapter.clear();
                for (T data : newData) {
                    adapter.add(data);
                }
                adapter.notifyDataSetChanged();
            } else if (adapter.getCount() < newData.size()) {
                for (int i = adapter.getCount(); i < newData.size(); i++) {
                    adapter.add(newData.get(i));
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

}
