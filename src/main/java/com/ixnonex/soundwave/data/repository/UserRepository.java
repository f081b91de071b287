/*
 * User storage contract that adds a lookup of several users by id.
 */
package com.ixnonex.soundwave.data.repository;

import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.data.collection.Collection;

import java.util.Set;

public interface UserRepository extends Repository<User> {

    Collection<User> getWithIdInList(Set<String> idList);

}
