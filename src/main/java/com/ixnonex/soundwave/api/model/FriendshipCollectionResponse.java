/*
 * Builds a people list of friendship responses, either from a whole list of friendships or from
 * one friendship paired with the last message of its direct hangout.
 */
package com.ixnonex.soundwave.api.model;

import com.ixnonex.soundwave.core.model.Friendship;
import com.ixnonex.soundwave.core.model.Message;

import java.util.ArrayList;
import java.util.List;

public class FriendshipCollectionResponse {

    /**
     * A null list returns null; each entry is converted with no message, so every non-null direct
     * hangout in the result has a null lastMessage.
     */
    public static FriendshipCollectionResponse from(List<Friendship> friendships) {
        if (friendships == null) {
            return null;
        }
        List<FriendshipResponse> friendshipResponses = new ArrayList<>();
        for (Friendship friendship : friendships) {
            friendshipResponses.add(FriendshipResponse.from(friendship, null));
        }
        FriendshipCollectionResponse response = new FriendshipCollectionResponse();
        response.people = friendshipResponses;
        return response;
    }

    /**
     * The result is a one-element list whose direct hangout carries the given message via
     * MessageTransport.from, which yields null if the message, its author or its group is missing.
     */
    public static FriendshipCollectionResponse from(Friendship friendship, Message lastMessage) {
        if (friendship == null) {
            return null;
        }
        List<FriendshipResponse> friendshipResponses = new ArrayList<>();
        friendshipResponses.add(FriendshipResponse.from(friendship, lastMessage));

        FriendshipCollectionResponse response = new FriendshipCollectionResponse();
        response.people = friendshipResponses;

        return response;
    }

    public List<FriendshipResponse> people;
}
