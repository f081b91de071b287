/*
 * Converts a list of users into a results list of user responses, one per user in the same order.
 */
package com.ixnonex.soundwave.api.model;

import com.ixnonex.soundwave.core.model.User;

import java.util.ArrayList;
import java.util.List;

public class UserCollectionResponse {

    /**
     * A null list returns null; null users become null entries, since UserResponse.from returns
     * null for them.
     */
    public static UserCollectionResponse from(List<User> users) {
        if (users == null) {
            return null;
        }
        List<UserResponse> userResponses = new ArrayList<>();
        for (User user : users) {
            userResponses.add(UserResponse.from(user));
        }
        UserCollectionResponse response = new UserCollectionResponse();
        response.results = userResponses;
        return response;
    }

    public List<UserResponse> results;
}
