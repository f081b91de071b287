/*
 * Turns a core friendship into a database row. The nested user and group go through the database
 * mappers obtained from ModelMapper. The friend's id becomes the row id, and a one-character
 * bucket is derived from the group and the friend's first name. FriendshipMapper later reads that
 * stored bucket back.
 */
package com.ixnonex.soundwave.mapper;

import com.ixnonex.soundwave.core.model.Friendship;
import com.ixnonex.soundwave.dao.DbFriendship;
import com.ixnonex.soundwave.util.StringUtils;
import com.ixnonex.soundwave.util.Validations;

public class DbFriendshipMapper {

    public DbFriendshipMapper() {
    }

    public DbFriendship from(Friendship friendship) {
        if (friendship == null) {
            return null;
        }

        DbFriendship dbFriendship = new DbFriendship();
        // The friendship must carry a user, because the row id and the bucket are both taken from
        // it.
        dbFriendship.setId(friendship.getUser().getId());
        dbFriendship.setDbUser(ModelMapper.aDbUser().from(friendship.getUser()));
        dbFriendship.setDbGroup(ModelMapper.aDbGroup().from(friendship.getGroup()));
        String bucket = computeBucket(friendship);
        dbFriendship.setBucket(bucket);
        dbFriendship.setUserFullName(friendship.getUser().getFullNameAbbreviated());
        dbFriendship.setLastMessageTimeFromLocal(friendship.getLastMessageTimeFromLocal());
        dbFriendship.setLastMessageTimeFromServer(friendship.getLastMessageTimeFromServer());
        dbFriendship.setUnreadCount(friendship.getUnreadCount());

        return dbFriendship;
    }

    /**
     * Returns "0" when the friendship has a valid group and a local last-message time above zero.
     * Otherwise it returns the upper-cased first letter of the first name, or the fallback bucket
     * when that name is blank or does not start with a letter.
     */
    private static String computeBucket(Friendship friendship) {
        String bucket;

        if (Validations.isValid(friendship.getGroup()) && friendship.getLastMessageTimeFromLocal() > 0) {
            bucket = "0";
        } else {
            String firstName = friendship.getUser().getFirstName();

            if (StringUtils.isBlank(firstName)) {
                bucket = Friendship.FALLBACK_BUCKET;
            } else {
                // Trimming first means the leading letter counts, not a space: " anna" gives "A".
                bucket = String.valueOf(firstName.trim().charAt(0)).toUpperCase();

                // Only ASCII letters pass, so "3rd" or "Émile" end up in the fallback bucket.
                if (!bucket.matches("[a-zA-Z]")) {
                    bucket = Friendship.FALLBACK_BUCKET;
                }
            }
        }

        return bucket;
    }

}
