package com.ixnonex.soundwave.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnonex.soundwave.util.StringUtils;
import com.ixnonex.soundwave.util.Validations.Validatable;

import java.util.List;

/**
 * A chat group: either a community (NEW) or the direct chat between two friends (DIRECT).
 */
public class Group implements Parcelable, Validatable {

    public enum Type {
        DIRECT, NEW
    }

    /**
     * Whose messages in the group raise a notification.
     */
    public enum SubscriptionType {
        ALL, FRIENDS, NONE
    }

    private String id;
    private String topic;
    private String description;
    private String image;
    private String messageChannel;
    private String globalMessageChannel;
    private Type type;
    private SubscriptionType subscriptionType;
    private boolean member;
    private long memberCount;
    private long songCount;
    private long createdTime;
    private long updatedTime;
    private long recommendedOrder;
    private long hotOrder;
    private long lastMessageTimeFromLocal;
    private long lastMessageTimeFromServer;
    private long unreadMessageCount;
    private List<ExclusivityTask> tasks;

    public Group() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMessageChannel() {
        return messageChannel;
    }

    public void setMessageChannel(String messageChannel) {
        this.messageChannel = messageChannel;
    }

    public String getGlobalMessageChannel() {
        return globalMessageChannel;
    }

    public void setGlobalMessageChannel(String globalMessageChannel) {
        this.globalMessageChannel = globalMessageChannel;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public SubscriptionType getSubscriptionType() {
        return subscriptionType;
    }

    public void setSubscriptionType(SubscriptionType subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public boolean isMember() {
        return member;
    }

    public void setMember(boolean member) {
        this.member = member;
    }

    public long getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(long memberCount) {
        this.memberCount = memberCount;
    }

    public long getSongCount() {
        return songCount;
    }

    public void setSongCount(long songCount) {
        this.songCount = songCount;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public long getRecommendedOrder() {
        return recommendedOrder;
    }

    public void setRecommendedOrder(long recommendedOrder) {
        this.recommendedOrder = recommendedOrder;
    }

    public long getHotOrder() {
        return hotOrder;
    }

    public void setHotOrder(long hotOrder) {
        this.hotOrder = hotOrder;
    }

    public long getLastMessageTimeFromLocal() {
        return lastMessageTimeFromLocal;
    }

    public void setLastMessageTimeFromLocal(long lastMessageTimeFromLocal) {
        this.lastMessageTimeFromLocal = lastMessageTimeFromLocal;
    }

    public long getLastMessageTimeFromServer() {
        return lastMessageTimeFromServer;
    }

    public void setLastMessageTimeFromServer(long lastMessageTimeFromServer) {
        this.lastMessageTimeFromServer = lastMessageTimeFromServer;
    }

    public long getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(long unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public List<ExclusivityTask> getTasks() {
        return tasks;
    }

    public void setTasks(List<ExclusivityTask> tasks) {
        this.tasks = tasks;
    }

    public boolean hasUnreadMessages() {
        return unreadMessageCount > 0;
    }

    /**
     * A group is exclusive when it lists tasks a user must complete before joining.
     */
    public boolean isExclusive() {
        return tasks != null && !tasks.isEmpty();
    }

    /**
     * An exclusive group stays closed while any of its tasks is not completed.
     */
    public boolean isClosed() {
        if (isExclusive()) {
            for (ExclusivityTask task : tasks) {
                if (task == null || !task.isCompleted()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isOpen() {
        return !isClosed();
    }

    @Override
    public boolean isValid() {
        return StringUtils.isNotBlank(id);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Group group = (Group) o;
        return id != null ? id.equals(group.id) : group.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Group{id='" + id + "', topic='" + topic + "', type=" + type + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.topic);
        dest.writeString(this.description);
        dest.writeString(this.image);
        dest.writeString(this.messageChannel);
        dest.writeString(this.globalMessageChannel);
        dest.writeString(this.type == null ? null : this.type.name());
        dest.writeString(this.subscriptionType == null ? null : this.subscriptionType.name());
        dest.writeByte(this.member ? (byte) 1 : (byte) 0);
        dest.writeLong(this.memberCount);
        dest.writeLong(this.songCount);
        dest.writeLong(this.createdTime);
        dest.writeLong(this.updatedTime);
        dest.writeLong(this.recommendedOrder);
        dest.writeLong(this.hotOrder);
        dest.writeLong(this.lastMessageTimeFromLocal);
        dest.writeLong(this.lastMessageTimeFromServer);
        dest.writeLong(this.unreadMessageCount);
        dest.writeTypedList(this.tasks);
    }

    Group(Parcel in) {
        this.id = in.readString();
        this.topic = in.readString();
        this.description = in.readString();
        this.image = in.readString();
        this.messageChannel = in.readString();
        this.globalMessageChannel = in.readString();
        String typeName = in.readString();
        this.type = typeName == null ? null : Type.valueOf(typeName);
        String subscriptionTypeName = in.readString();
        this.subscriptionType = subscriptionTypeName == null ? null : SubscriptionType.valueOf(subscriptionTypeName);
        this.member = in.readByte() != 0;
        this.memberCount = in.readLong();
        this.songCount = in.readLong();
        this.createdTime = in.readLong();
        this.updatedTime = in.readLong();
        this.recommendedOrder = in.readLong();
        this.hotOrder = in.readLong();
        this.lastMessageTimeFromLocal = in.readLong();
        this.lastMessageTimeFromServer = in.readLong();
        this.unreadMessageCount = in.readLong();
        this.tasks = in.createTypedArrayList(ExclusivityTask.CREATOR);
    }

    public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel source) {
            return new Group(source);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };
}
