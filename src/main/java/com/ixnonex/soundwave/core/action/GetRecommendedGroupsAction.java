/*
 * Delegates to GroupRepository.getRecommended and returns its collection unchanged. It adds no
 * filtering and makes no API call.
 */
package com.ixnonex.soundwave.core.action;

import com.google.inject.Inject;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.data.collection.Collection;
import com.ixnonex.soundwave.data.repository.GroupRepository;

public class GetRecommendedGroupsAction {

    @Inject
    private GroupRepository groupRepository;


    public Collection<Group> run() {
        return groupRepository.getRecommended();
    }
}
