/*
 * Base for collections backed by a greenDAO LazyList, where each positional read fetches the row
 * and converts it through the subclass's dbToModel, so conversion repeats on every read. Iteration
 * walks positions through getItemAt. close on the collection and close on its iterator both close
 * the same shared LazyList.
 */
package com.ixnonex.soundwave.data.collection;

import com.ixnonex.soundwave.util.Validations;

import de.greenrobot.dao.query.CloseableListIterator;
import de.greenrobot.dao.query.LazyList;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class LazyCollection<Model, DbObject> implements Collection<Model> {

    final LazyList<DbObject> data;

    public LazyCollection(LazyList<DbObject> data) {
        Validations.throwIfNull(data);

        this.data = data;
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
    public Model getItemAt(int position) {
        // Bounds are checked before reading, so position 3 in a list of size 3 throws
        // NoSuchElementException, as does any negative position.
        if (position < 0 || position >= data.size()) {
            throw new NoSuchElementException();
        }

        return dbToModel(data.get(position));
    }


    @Override
    public void close() {
        data.close();
    }

    @Override
    public Iterator<Model> iterator() {
        return new LazyCollectionIterator(this);
    }

    protected abstract Model dbToModel(DbObject dbObject);

    /**
     * Bidirectional cursor over positions; index is the next position to read and starts at 0.
     */
    public static class LazyCollectionIterator implements CloseableListIterator {

        final LazyCollection collection;

        private int index;

        protected LazyCollectionIterator(LazyCollection collection) {
            this.collection = collection;
        }

        @Override
        public void add(Object object) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean hasNext() {
            // Size is re-read from the collection on each call rather than cached.
            return index < collection.size();
        }

        @Override
        public boolean hasPrevious() {
            return index > 0;
        }

        @Override
        public Object next() {
            return collection.getItemAt(index++);
        }

        @Override
        public Object previous() {
            // Steps back before reading: after positions 0 and 1 are read (index 2), previous
            // returns position 1 and leaves index at 1.
            --index;
            return collection.getItemAt(index);
        }

        @Override
        public int nextIndex() {
            return index;
        }

        @Override
        public int previousIndex() {
            return index - 1;
        }

        @Override
        public void set(Object object) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void close() {
            // Closes the lazy list shared with the collection, not only this cursor.
            collection.data.close();
        }

    }

}
