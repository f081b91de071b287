/*
 * Maps row position to item, so any number of rows can be selected at once and toggling a position
 * a second time deselects it.
 */
package com.ixnonex.soundwave.ui.adapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Element selector that allows multiple elements be selected at the same time.
 *
 * @param <T> Selected item type
 */
public class MultipleModeSelector<T> implements Selector<T> {
    private Map<Integer, T> selectedItems;

    public MultipleModeSelector() {
        selectedItems = new HashMap<>();
    }

    @Override
    public boolean isSelected(final int position) {
        return selectedItems.containsKey(position);
    }

    @Override
    public void toggle(final int position, final T item) {
        if (selectedItems.containsKey(position)) {
            selectedItems.remove(position);
        } else {
            selectedItems.put(position, item);
        }
    }

    @Override
    public List<T> getSelectedItems() {
        // Returns a fresh list in map iteration order, which need not follow row positions;
        // toggling 3 then 1 may yield the items in either order.
        final List<T> list = new ArrayList<>();
        list.addAll(selectedItems.values());
        return list;
    }

    @Override
    public void clearSelection() {
        selectedItems.clear();
    }
}
