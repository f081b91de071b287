/*
 * Converts a list of domain groups into a results list of group responses, one per group in the
 * same order.
 */
package com.ixnonex.soundwave.api.model;

import com.ixnonex.soundwave.core.model.Group;

import java.util.ArrayList;
import java.util.List;

public class GroupCollectionResponse {

    /**
     * A null list returns null; groups are converted without a message, so lastMessage stays null
     * on every entry.
     */
    public static GroupCollectionResponse from(List<Group> groups) {
        if (groups == null) {
            return null;
        }
        List<GroupResponse> groupResponses = new ArrayList<>();
        for (Group group : groups) {
            groupResponses.add(GroupResponse.from(group));
        }

        GroupCollectionResponse response = new GroupCollectionResponse();
        response.results = groupResponses;
        return response;
    }

    public List<GroupResponse> results;
}
