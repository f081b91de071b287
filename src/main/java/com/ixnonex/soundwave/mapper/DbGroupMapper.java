/*
 * Copies a core group into a new database group. Enum fields are stored as strings through
 * Converter, and a null input gives null. Exclusivity tasks are not written here; the group's task
 * list is left out of the row.
 */
package com.ixnonex.soundwave.mapper;

import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.dao.DbGroup;
import com.ixnonex.soundwave.util.Converter;

public class DbGroupMapper {

    public DbGroupMapper() {
    }

    public DbGroup from(Group group) {
        if (group == null) {
            return null;
        }

        DbGroup dbGroup = new DbGroup();

        dbGroup.setId(group.getId());
        dbGroup.setDescription(group.getDescription());
        dbGroup.setImage(group.getImage());
        dbGroup.setMessageChannel(group.getMessageChannel());
        dbGroup.setGlobalMessageChannel(group.getGlobalMessageChannel());
        dbGroup.setTopic(group.getTopic());
        // Subscription type and group type are stored as strings, and GroupMapper parses them back
        // with convertStringToEnum.
        dbGroup.setSubscriptionType(Converter.convertEnumToString(group.getSubscriptionType()));
        dbGroup.setType(Converter.convertEnumToString(group.getType()));
        dbGroup.setMemberCount(group.getMemberCount());
        dbGroup.setSongCount(group.getSongCount());
        dbGroup.setCreatedTime(group.getCreatedTime());
        dbGroup.setUpdatedTime(group.getUpdatedTime());
        dbGroup.setMember(group.isMember());
        dbGroup.setRecommendedOrder(group.getRecommendedOrder());
        dbGroup.setHotOrder(group.getHotOrder());
        // The local and server last-message times are kept as separate columns, and neither
        // replaces the other.
        dbGroup.setLastMessageTimeFromLocal(group.getLastMessageTimeFromLocal());
        dbGroup.setLastMessageTimeFromServer(group.getLastMessageTimeFromServer());
        // The core field is the unread message count, while the database column is the unread
        // count.
        dbGroup.setUnreadCount(group.getUnreadMessageCount());

        return dbGroup;
    }

}
