/*
 * Generic storage contract shared by the repositories here, with entities keyed by a String id.
 */
package com.ixnonex.soundwave.data.repository;

import com.ixnonex.soundwave.data.collection.Collection;

public interface Repository<T> {
    void save(T entity);
    void saveAll(Collection<T> collection);
    T getById(String id);
    long count();
    void deleteById(String id);
    void deleteAll();
    void runInTransaction(Runnable runnable);
}
