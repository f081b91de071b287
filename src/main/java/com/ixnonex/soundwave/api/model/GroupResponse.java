/*
 * Flattens a domain group into a serialized record, with its type turned into a string and its
 * exclusivity tasks into a nested collection; the two-argument form adds the last message on top
 * of the one-argument result.
 */
package com.ixnonex.soundwave.api.model;

import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.core.model.Message;
import com.ixnonex.soundwave.util.Converter;

public class GroupResponse {

    /**
     * A null group returns null. The type goes through Converter.convertEnumToString, the image
     * becomes imageURL, and the task list goes through ExclusivityTaskCollectionResponse.from,
     * which yields null when the group has no task list.
     */
    public static GroupResponse from(Group group) {
        if (group == null) {
            return null;
        }
        GroupResponse response = new GroupResponse();
        response.id = group.getId();
        response.description = group.getDescription();
        response.imageURL = group.getImage();
        response.messageChannel = group.getMessageChannel();
        response.globalMessageChannel = group.getGlobalMessageChannel();
        response.topic = group.getTopic();
        response.type = Converter.convertEnumToString(group.getType());
        response.member = group.isMember();
        response.memberCount = group.getMemberCount();
        response.songCount = group.getSongCount();
        response.createdTime = group.getCreatedTime();
        response.updatedTime = group.getUpdatedTime();
        response.exclusivityStatus = ExclusivityTaskCollectionResponse.from(group.getTasks());
        return response;
    }

    /**
     * The base record is built first and the message attached only afterwards, so a null group
     * still returns null and the message is then never converted.
     */
    public static GroupResponse from(Group group, Message lastHangoutMessage) {
        GroupResponse response = from(group);
        if (response != null) {
            response.lastMessage = MessageTransport.from(lastHangoutMessage);
        }
        return response;
    }

    public String id;
    public String description;
    public String imageURL;
    public String messageChannel;
    public String globalMessageChannel;
    public String topic;
    public String type;
    public boolean member;
    public long memberCount;
    public long songCount;
    public long createdTime;
    public long updatedTime;
    public MessageTransport lastMessage;
    public ExclusivityTaskCollectionResponse exclusivityStatus;
    /**
     * Neither from method fills this; it stays null unless set directly.
     */
    public String notifSubscriptionType;

}
