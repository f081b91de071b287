/*
 * Converts groups from database rows and from API responses into the core Group model. Database
 * rows are mapped one field at a time. Exclusivity tasks are attached only when the caller asks
 * for relations. API responses also resolve the notification subscription strings, clear
 * membership for direct groups, map tasks with the group's id and take the last-message time. The
 * list helpers add ranking or membership on top of the single-item method.
 */
package com.ixnonex.soundwave.mapper;

import com.ixnonex.soundwave.api.model.GroupCollectionResponse;
import com.ixnonex.soundwave.api.model.GroupResponse;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.dao.DbGroup;
import com.ixnonex.soundwave.util.Converter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupMapper {

    /**
     * These are the API's notification subscription strings, matched exactly in
     * resolveSubscriptionType.
     */
    private static final String NOTIFY_ALL = "HANGOUT_NOTIF_ALL";
    private static final String NOTIFY_FRIENDS = "HANGOUT_NOTIF_FRIENDS";
    private static final String NOTIFY_NONE = "HANGOUT_NOTIF_NONE";

    public GroupMapper() {
    }

    /**
     * Leaves the task list unset because relations are not fetched.
     */
    public Group from(DbGroup dbGroup) {
        return from(dbGroup, false);
    }

    /**
     * The tasks come from the row's own exclusivity task list, and only when fetchDbRelations is
     * true; otherwise group tasks stay unset.
     */
    public Group from(DbGroup dbGroup, boolean fetchDbRelations) {
        if (dbGroup == null) {
            return null;
        }

        Group group = new Group();

        group.setId(dbGroup.getId());
        group.setDescription(dbGroup.getDescription());
        group.setImage(dbGroup.getImage());
        group.setMessageChannel(dbGroup.getMessageChannel());
        group.setGlobalMessageChannel(dbGroup.getGlobalMessageChannel());
        group.setTopic(dbGroup.getTopic());
        // The enum names written by DbGroupMapper are parsed back here.
        group.setSubscriptionType(Converter.convertStringToEnum(Group.SubscriptionType.class, dbGroup.getSubscriptionType()));
        group.setType(Converter.convertStringToEnum(Group.Type.class, dbGroup.getType()));
        group.setMemberCount(Converter.convertToPrimitive(dbGroup.getMemberCount()));
        group.setSongCount(Converter.convertToPrimitive(dbGroup.getSongCount()));
        group.setCreatedTime(Converter.convertToPrimitive(dbGroup.getCreatedTime()));
        group.setUpdatedTime(Converter.convertToPrimitive(dbGroup.getUpdatedTime()));
        group.setMember(Converter.convertToPrimitive(dbGroup.getMember()));
        group.setRecommendedOrder(Converter.convertToPrimitive(dbGroup.getRecommendedOrder()));
        group.setHotOrder(Converter.convertToPrimitive(dbGroup.getHotOrder()));
        group.setLastMessageTimeFromLocal(Converter.convertToPrimitive(dbGroup.getLastMessageTimeFromLocal()));
        group.setLastMessageTimeFromServer(Converter.convertToPrimitive(dbGroup.getLastMessageTimeFromServer()));
        group.setUnreadMessageCount(Converter.convertToPrimitive(dbGroup.getUnreadCount()));

        if (fetchDbRelations) {
            group.setTasks(ModelMapper.anExclusivityTask().listFrom(dbGroup.getDbExclusivityTaskList()));
        }

        return group;
    }

    public Group from(GroupResponse groupResponse) {
        if (groupResponse == null) {
            return null;
        }

        Group group = new Group();
        group.setId(groupResponse.id);
        group.setDescription(groupResponse.description);
        group.setImage(groupResponse.imageURL);
        group.setMessageChannel(groupResponse.messageChannel);
        group.setGlobalMessageChannel(groupResponse.globalMessageChannel);
        group.setTopic(groupResponse.topic);
        // The subscription comes from the API's notification string, not from an enum name, so it
        // goes through resolveSubscriptionType.
        group.setSubscriptionType(resolveSubscriptionType(groupResponse.notifSubscriptionType));
        group.setType(Converter.convertStringToEnum(Group.Type.class, groupResponse.type));

        // Direct groups never count as memberships. A DIRECT group whose response says member=true
        // still gets false, while any other type keeps the response's flag.
        boolean member = group.getType() != Group.Type.DIRECT && groupResponse.member;
        group.setMember(member);

        group.setMemberCount(groupResponse.memberCount);
        group.setSongCount(groupResponse.songCount);
        group.setCreatedTime(groupResponse.createdTime);
        group.setUpdatedTime(groupResponse.updatedTime);
        // The collection response has no group id of its own, so the group's id is passed in. The
        // id must therefore be set before this line.
        group.setTasks(ModelMapper.anExclusivityTask().listFrom(groupResponse.exclusivityStatus, group.getId()));

        // The server last-message time is set only when the response has a last message; otherwise
        // it keeps the model's default.
        if (groupResponse.lastMessage != null) {
            group.setLastMessageTimeFromServer(groupResponse.lastMessage.timeStamp);
        }

        return group;
    }

    /**
     * The collection response itself must not be null, since its results are read directly; null
     * results give an empty list.
     */
    public List<Group> listFrom(GroupCollectionResponse groupCollectionResponse) {
        List<Group> groupList = new ArrayList<>();

        if (groupCollectionResponse.results != null) {
            for (GroupResponse groupResponse : groupCollectionResponse.results) {
                groupList.add(from(groupResponse));
            }
        }

        return groupList;
    }

    /**
     * The rank is 1-based and follows the response order, so the third result gets recommended
     * order 3. It is set after mapping, so it overrides any value the single-item mapping
     * produced.
     */
    public List<Group> listFromRecommended(GroupCollectionResponse groupCollectionResponse) {
        List<Group> groupList = new ArrayList<>();

        if (groupCollectionResponse != null && groupCollectionResponse.results != null) {
            for (int i = 0; i < groupCollectionResponse.results.size(); i++) {
                Group group = from(groupCollectionResponse.results.get(i));
                group.setRecommendedOrder(i + 1);
                groupList.add(group);
            }
        }

        return groupList;
    }

    /**
     * Works like listFromRecommended but writes the rank to the hot order field, so the first
     * result gets 1.
     */
    public List<Group> listFromHot(GroupCollectionResponse groupCollectionResponse) {
        List<Group> groupList = new ArrayList<>();

        if (groupCollectionResponse != null && groupCollectionResponse.results != null) {
            for (int i = 0; i < groupCollectionResponse.results.size(); i++) {
                Group group = from(groupCollectionResponse.results.get(i));
                group.setHotOrder(i + 1);
                groupList.add(group);
            }
        }

        return groupList;
    }

    /**
     * Every group is forced to member=true after mapping, which overrides the DIRECT rule in from.
     * Entries are keyed by group id, and a later duplicate replaces an earlier one.
     */
    public Map<String, Group> mapFromOwn(GroupCollectionResponse groupCollectionResponse) {
        Map<String, Group> groupMap = new HashMap<>();

        if (groupCollectionResponse.results != null) {
            for (GroupResponse groupResponse : groupCollectionResponse.results) {
                Group group = from(groupResponse);
                group.setMember(true);
                groupMap.put(group.getId(), group);
            }
        }

        return groupMap;
    }

    /**
     * Unknown and null strings both give null, because the switch has no default branch.
     */
    private Group.SubscriptionType resolveSubscriptionType(String value) {
        Group.SubscriptionType subscriptionType = null;

        if (value != null) {
            switch (value) {
                case NOTIFY_ALL:
                    subscriptionType = Group.SubscriptionType.ALL;
                    break;
                case NOTIFY_FRIENDS:
                    subscriptionType = Group.SubscriptionType.FRIENDS;
                    break;
                case NOTIFY_NONE:
                    subscriptionType = Group.SubscriptionType.NONE;
                    break;
            }
        }

        return subscriptionType;
    }

}
