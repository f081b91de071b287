/*
 * Wraps a plain iterator as a Collection that supports only iteration; size, emptiness and
 * positional access throw UnsupportedOperationException.
 */
package com.ixnonex.soundwave.data.collection;

import java.util.Iterator;

public class IteratorBasedCollection<T> implements Collection<T> {

    private final Iterator<T> data;

    public IteratorBasedCollection(Iterator<T> data) {
        // A null iterator is replaced by an empty collection's iterator, so iterating yields
        // nothing instead of failing.
        if (data != null) {
            this.data = data;
        } else {
            this.data = new Collection.Empty<T>().iterator();
        }
    }

    @Override
    public boolean isEmpty() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public T getItemAt(int position) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void close() {
        // do nothing
    }

    @Override
    public Iterator<T> iterator() {
        // The same iterator is returned on every call, so the contents can be walked only once.
        return data;
    }

}
