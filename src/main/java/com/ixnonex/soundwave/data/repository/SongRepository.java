/*
 * Song storage contract that adds a lookup of several songs by id.
 */
package com.ixnonex.soundwave.data.repository;

import com.ixnonex.soundwave.core.model.Song;
import com.ixnonex.soundwave.data.collection.Collection;

import java.util.Set;

public interface SongRepository extends Repository<Song> {
    Collection<Song> getWithIdInList(Set<String> idList);
}
