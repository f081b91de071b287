/*
 * Group record with identity, message channels, owner, topic, membership state and counters,
 * carried between Android components by parceling. Fields are written and read in one fixed
 * sequence, so writeToParcel and CREATOR must change together. The transient inviter, last message
 * and unread count are still parcelled, because transient only affects Java serialization.
 */
package com.ixnonex.soundwave.old.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnonex.soundwave.old.model.card.Card;

public class Group extends Card implements Parcelable
{
    /**
     * Values expected in state; state is a plain string, so other values are not rejected.
     */
    public static final String STATE_MEMBER = "MEMBER";
    public static final String STATE_INVITED = "INVITED";

    public static final int ALLOWED_LIMIT = 50;

    /**
     * Holds STATE_MEMBER, STATE_INVITED or any other string that is set.
     */
    private String state;

    private String sourceUserId;

    private String id;

    private String messageChannel;

    private String owner;

    private String topic;

    private String description;

    private long createdTime;

    private long updatedTime;

    private String globalMessageChannel;

    private String imageURL;

    private int memberCount;

    private int pendingMemberCount;

    private int playCount;

    private transient User inviter;

    private transient GroupMessage lastReceivedMessage;

    /**
     * Local counter that starts at 0 on a new Group and is carried through parcels.
     */
    private transient int unreadMessagesCount;

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // This order is the parcel format: id, the two channels, owner, topic, description, image,
        // the two times, unread count, last message, state, source user, inviter, then the three
        // counts.
        dest.writeString(id);
        dest.writeString(messageChannel);
        dest.writeString(globalMessageChannel);
        dest.writeString(owner);
        dest.writeString(topic);
        dest.writeString(description);
        dest.writeString(imageURL);
        dest.writeLong(createdTime);
        dest.writeLong(updatedTime);
        dest.writeInt(unreadMessagesCount);
        // Nested parcelables may be null; writeParcelable records that, and readParcelable returns
        // null for them.
        dest.writeParcelable(lastReceivedMessage, flags);
        dest.writeString(state);
        dest.writeString(sourceUserId);
        // writeParcelable takes a Parcelable, so User must implement it for this line to compile.
        dest.writeParcelable(inviter, flags);
        dest.writeInt(memberCount);
        dest.writeInt(pendingMemberCount);
        dest.writeInt(playCount);
    }

    public static final Creator<Group> CREATOR = new Creator<Group>()
    {
        public Group createFromParcel(Parcel source)
        {
            // Builds a default Group and fills it in the write order; a single mismatch would
            // shift every later field.
            Group group = new Group();
            group.setId(source.readString());
            group.setMessageChannel(source.readString());
            group.setGlobalMessageChannel(source.readString());
            group.setOwner(source.readString());
            group.setTopic(source.readString());
            group.setDescription(source.readString());
            group.setImageURL(source.readString());
            group.setCreatedTime(source.readLong());
            group.setUpdatedTime(source.readLong());
            group.setUnreadMessagesCount(source.readInt());
            // Each nested object is read with its own class's loader so that its CREATOR can be
            // found.
            group.setLastReceivedMessage((GroupMessage) source.readParcelable(GroupMessage.class.getClassLoader()));

            group.setState(source.readString());
            group.setSourceUserId(source.readString());
            group.setInviter((User) source.readParcelable(User.class.getClassLoader()));
            // The counts have no setters and are assigned directly, which the nested class may do
            // with private fields.
            group.memberCount = source.readInt();
            group.pendingMemberCount = source.readInt();
            group.playCount = source.readInt();

            return group;
        }

        public Group[] newArray(int size)
        {
            return new Group[size];
        }
    };

    public long getCreatedTime()
    {
        return createdTime;
    }

    public long getUpdatedTime()
    {
        return updatedTime;
    }

    public String getDescription()
    {
        return description;
    }

    public String getGlobalMessageChannel()
    {
        return globalMessageChannel;
    }

    /**
     * Overrides the Card method and returns the group's id, which GroupMessage copies into new
     * messages as their hangout id.
     */
    @Override
    public String getId()
    {
        return id;
    }

    public String getImageURL()
    {
        return imageURL;
    }

    /**
     * Per-group channel that is copied into each new GroupMessage.
     */
    public String getMessageChannel()
    {
        return messageChannel;
    }

    public String getOwner()
    {
        return owner;
    }

    public String getSourceUserId()
    {
        return sourceUserId;
    }

    public String getState()
    {
        return state;
    }

    public String getTopic()
    {
        return topic;
    }

    public User getInviter()
    {
        return inviter;
    }

    public GroupMessage getLastReceivedMessage()
    {
        return lastReceivedMessage;
    }

    public int getUnreadMessagesCount()
    {
        return unreadMessagesCount;
    }

    public int getMemberCount()
    {
        return memberCount;
    }

    public int getPendingMemberCount()
    {
        return pendingMemberCount;
    }

    public int getPlayCount()
    {
        return playCount;
    }

    public void setCreatedTime(long createdTime)
    {
        this.createdTime = createdTime;
    }

    public void setUpdatedTime(long updatedTime)
    {
        this.updatedTime = updatedTime;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setGlobalMessageChannel(String globalMessageChannel)
    {
        this.globalMessageChannel = globalMessageChannel;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setImageURL(String imageURL)
    {
        this.imageURL = imageURL;
    }

    public void setInviter(User inviter)
    {
        this.inviter = inviter;
    }

    public void setMessageChannel(String messageChannel)
    {
        this.messageChannel = messageChannel;
    }

    public void setOwner(String owner)
    {
        this.owner = owner;
    }

    public void setSourceUserId(String sourceUserId)
    {
        this.sourceUserId = sourceUserId;
    }

    public void setState(String state)
    {
        this.state = state;
    }

    public void setTopic(String topic)
    {
        this.topic = topic;
    }

    public void setLastReceivedMessage(GroupMessage lastReceivedMessage)
    {
        this.lastReceivedMessage = lastReceivedMessage;
    }

    public void setUnreadMessagesCount(int unreadMessagesCount)
    {
        this.unreadMessagesCount = unreadMessagesCount;
    }
}
