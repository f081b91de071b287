/*
 * Holds a group as the server returns it: id, owner, topic, invitee list, the two message
 * channels, and creation and update times. It has only getters and setters and does not map to a
 * model type. The only logic is that the two time getters never return null.
 */
package me.soundwave.soundwave.model.transport;

import java.util.List;

public class GroupResponse {

    private List<String> invites;
    private Long createdTime;
    private Long updatedTime;
    private String globalMessageChannel;
    private String id;
    private String messageChannel;
    private String owner;
    private String topic;

    /**
     * Returned exactly as stored, so this may be null when the response had no invites.
     */
    public List<String> getInvites() {
        return invites;
    }

    public Long getCreatedTime() {
        // A missing createdTime reads as 0 so callers can unbox it without a check; the field
        // itself stays null.
        return createdTime == null ? 0 : createdTime;
    }

    public Long getUpdatedTime() {
        // Same rule as createdTime: a null updatedTime reads as 0.
        return updatedTime == null ? 0 : updatedTime;
    }

    public String getGlobalMessageChannel() {
        return globalMessageChannel;
    }

    public String getId() {
        return id;
    }

    public String getMessageChannel() {
        return messageChannel;
    }

    public String getOwner() {
        return owner;
    }

    public String getTopic() {
        return topic;
    }

    public void setInvites(List<String> invites) {
        this.invites = invites;
    }

    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }

    public void setUpdatedTime(Long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public void setGlobalMessageChannel(String globalMessageChannel) {
        this.globalMessageChannel = globalMessageChannel;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessageChannel(String messageChannel) {
        this.messageChannel = messageChannel;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
