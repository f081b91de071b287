package com.ixnonex.soundwave.data.collection;

import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A read-only sequence of models that may hold a database cursor: callers close() it when done.
 */
public interface Collection<T> extends Iterable<T> {

    boolean isEmpty();

    int size();

    T getItemAt(int position);

    /**
     * Releases whatever the collection reads from. Calling it more than once does no harm.
     */
    void close();

    /**
     * A collection with no items and nothing to release.
     */
    class Empty<T> implements Collection<T> {

        @Override
        public boolean isEmpty() {
            return true;
        }

        @Override
        public int size() {
            return 0;
        }

        @Override
        public T getItemAt(int position) {
            throw new NoSuchElementException();
        }

        @Override
        public void close() {
            // nothing to release
        }

        @Override
        public Iterator<T> iterator() {
            return Collections.<T>emptyList().iterator();
        }
    }
}
