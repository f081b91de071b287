package com.ixnonex.soundwave.ui.adapter;

import java.util.List;

/**
 * Component to handle selected Items
 *
 * @param <T> Selected Item Type
 */
public interface Selector<T> {

    /**
     * Positions are adapter row positions.
     */
    boolean isSelected(int position);

    /**
     * Each implementation decides whether toggling one position affects the others.
     */
    void toggle(int position, T item);

    List<T> getSelectedItems();

    void clearSelection();

    /**
     * Null object {@link Selector} implementation
     *
     * @param <T> does not matter since nothing is ever selected
     */
    class None<T> implements Selector<T> {

        @Override
        public boolean isSelected(final int position) {
            return false;
        }

        @Override
        public void toggle(final int position, final T item) {
        }

        @Override
        public List<T> getSelectedItems() {
            // Returns null, not an empty list, so callers of ListAdapter.getSelectedItems get null
            // when no selector was given.
            return null;
        }

        @Override
        public void clearSelection() {
        }
    }
}
