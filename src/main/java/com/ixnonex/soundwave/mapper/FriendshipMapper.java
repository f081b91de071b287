/*
 * Builds core friendships from database rows and from API responses. The database path restores
 * the user, group, counters and stored bucket, and replaces the bucket with "0" when there is
 * local message activity. The API path marks the user as a friend and takes the server
 * last-message time from the direct group. The list and map helpers run each response through that
 * single-item method.
 */
package com.ixnonex.soundwave.mapper;

import com.ixnonex.soundwave.api.model.FriendshipResponse;
import com.ixnonex.soundwave.core.model.Friendship;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.dao.DbFriendship;
import com.ixnonex.soundwave.util.Converter;
import com.ixnonex.soundwave.util.Validations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendshipMapper {

    public FriendshipMapper() {
    }

    public Friendship from(DbFriendship dbFriendship) {
        if (dbFriendship == null) {
            return null;
        }

        Friendship friendship = new Friendship();
        // The user and group come through the core mappers, so a missing database user or group
        // becomes a null field rather than an error.
        friendship.setUser(ModelMapper.anUser().from(dbFriendship.getDbUser()));
        friendship.setGroup(ModelMapper.aGroup().from(dbFriendship.getDbGroup()));
        String bucket = computeBucket(dbFriendship);
        friendship.setBucket(bucket);
        friendship.setLastMessageTimeFromLocal(Converter.convertToPrimitive(dbFriendship.getLastMessageTimeFromLocal()));
        friendship.setLastMessageTimeFromServer(Converter.convertToPrimitive(dbFriendship.getLastMessageTimeFromServer()));
        friendship.setUnreadCount(Converter.convertToPrimitive(dbFriendship.getUnreadCount()));

        return friendship;
    }

    /**
     * Gives "0" whenever the local last-message time is above zero and otherwise keeps the bucket
     * stored in the row. Unlike DbFriendshipMapper, it does not check the group.
     */
    private String computeBucket(DbFriendship dbFriendship) {
        String bucket;

        if (Converter.convertToPrimitive(dbFriendship.getLastMessageTimeFromLocal()) > 0) {
            bucket = "0";
        } else {
            bucket = dbFriendship.getBucket();
        }

        return bucket;
    }

    /**
     * The bucket is not set here and no local last-message time is filled in; only the server time
     * may be.
     */
    public Friendship from(FriendshipResponse friendshipResponse) {
        if (friendshipResponse == null) {
            return null;
        }

        Friendship friendship = new Friendship();

        User user = ModelMapper.anUser().from(friendshipResponse.user);
        // Every user in a friendship response is marked as a friend, whatever the user payload
        // said.
        user.setFriend(true);
        friendship.setUser(user);

        Group group = ModelMapper.aGroup().from(friendshipResponse.directHangout);
        friendship.setGroup(group);

        // The server time is copied only when the direct group passes Validations.isValid;
        // otherwise it is left unset.
        if (Validations.isValid(group)) {
            friendship.setLastMessageTimeFromServer(group.getLastMessageTimeFromServer());
        }

        return friendship;
    }

    /**
     * A null input gives an empty list.
     */
    public List<Friendship> listFrom(List<FriendshipResponse> friendshipResponseList) {
        List<Friendship> friendshipList = new ArrayList<>();

        if (friendshipResponseList != null) {
            for (FriendshipResponse friendshipResponse : friendshipResponseList) {
                friendshipList.add(from(friendshipResponse));
            }
        }

        return friendshipList;
    }

    /**
     * The map is keyed by the friend user's id. If two responses share an id, the later one
     * replaces the earlier, and a null input gives an empty map.
     */
    public Map<String, Friendship> mapFrom(List<FriendshipResponse> friendshipResponseList) {
        Map<String, Friendship> friendshipMap = new HashMap<>();

        if (friendshipResponseList != null) {
            for (FriendshipResponse friendshipResponse : friendshipResponseList) {
                Friendship friendship = from(friendshipResponse);
                friendshipMap.put(friendship.getUser().getId(), friendship);
            }
        }

        return friendshipMap;
    }

}
