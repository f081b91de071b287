/*
 * Reduces a list of users to a request body holding their ids in the same order.
 */
package com.ixnonex.soundwave.api.model;

import com.ixnonex.soundwave.core.model.User;

import java.util.ArrayList;
import java.util.List;

public class UserCollectionRequest {

    /**
     * A null list returns null and an empty list gives an empty id list; a null user would throw
     * when its id is read.
     */
    public static UserCollectionRequest from(List<User> users) {
        if (users == null) {
            return null;
        }
        List<String> userIds = new ArrayList<>();
        for (User user : users) {
            userIds.add(user.getId());
        }

        UserCollectionRequest response = new UserCollectionRequest();
        response.userIds = userIds;
        return response;
    }

    public List<String> userIds;
}
