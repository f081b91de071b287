/*
 * Converts a friendship into its user and its group, the group being presented as the direct
 * hangout.
 */
package com.ixnonex.soundwave.api.model;

import com.ixnonex.soundwave.core.model.Friendship;
import com.ixnonex.soundwave.core.model.Message;

public class FriendshipResponse {

    /**
     * Both parts convert independently: a null user or group only leaves that field null, and
     * lastMessage may be null.
     */
    public static FriendshipResponse from(Friendship friendship, Message lastMessage) {
        if (friendship == null) {
            return null;
        }
        FriendshipResponse response = new FriendshipResponse();
        response.user = UserResponse.from(friendship.getUser());
        response.directHangout = GroupResponse.from(friendship.getGroup(), lastMessage);

        return response;
    }

    public UserResponse user;
    public GroupResponse directHangout;
}
