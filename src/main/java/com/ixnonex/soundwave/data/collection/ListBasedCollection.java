package com.ixnonex.soundwave.data.collection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * A collection over an in-memory list, such as models mapped from a server response. A null list
 * gives an empty collection.
 */
public class ListBasedCollection<T> implements Collection<T> {

    private final List<T> data;

    public ListBasedCollection(List<T> data) {
        this.data = data != null ? data : new ArrayList<T>();
    }

    @Override
    public boolean isEmpty() {
        return data.isEmpty();
    }

    @Override
    public int size() {
        return data.size();
    }

    @Override
    public T getItemAt(int position) {
        if (position < 0 || position >= data.size()) {
            throw new NoSuchElementException();
        }
        return data.get(position);
    }

    @Override
    public void close() {
        // nothing to release
    }

    @Override
    public Iterator<T> iterator() {
        return data.iterator();
    }
}
