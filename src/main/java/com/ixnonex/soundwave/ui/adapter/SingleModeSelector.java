/*
 * Remembers at most one selected position and its item: toggling a new position replaces the
 * previous selection, and toggling the selected one clears it.
 */
package com.ixnonex.soundwave.ui.adapter;

import java.util.ArrayList;
import java.util.List;

public class SingleModeSelector<T> implements Selector<T> {

    private Integer selectedPosition;
    private T selectedItem;

    @Override
    public boolean isSelected(final int position) {
        // The null check keeps the unboxing of selectedPosition from failing.
        return selectedPosition != null && selectedPosition == position;
    }

    @Override
    public void toggle(final int position, final T item) {
        // For example, toggle(2, a) then toggle(5, b) leaves only b selected, and toggle(5, b)
        // again leaves nothing.
        if (isSelected(position)) {
            clearSelection();
        } else {
            selectedPosition = position;
            selectedItem = item;
        }
    }

    @Override
    public List<T> getSelectedItems() {
        final List<T> list = new ArrayList<>();
        if (selectedItem != null) {
            list.add(selectedItem);
        }
        return list;
    }

    @Override
    public void clearSelection() {
        selectedPosition = null;
        selectedItem = null;
    }
}
