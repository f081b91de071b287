/*
 * Chat message in a group, either text or a song, built by factory methods that stamp the sender,
 * group id, channel and a time-based id, and parcelled field by field. isBadMessage rejects
 * messages lacking a sender, group or channel. The Card getId returns null here, and messageId is
 * the message's key.
 */
package com.ixnonex.soundwave.old.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixnonex.soundwave.old.model.card.Card;

public class GroupMessage extends Card implements Parcelable
{
    /**
     * messageType values; the factories set only MESSAGE and SONG.
     */
    public static final String TYPE_JOIN = "JOINED";
    public static final String TYPE_MESSAGE = "MESSAGE";
    public static final String TYPE_SONG = "SONG";
    public static final String TYPE_CONTROL = "CTRL";

    private String messageId;

    private String sourceUserId;

    private String messageType;

    private String body;

    private String hangoutId;

    private long timeStamp;

    private String messageChannel;

    private Song song;

    private String songId;

    private boolean fromHistory;

    private int status;

    /**
     * author is a full User and is also parcelled, while sourceUserId holds just the id.
     */
    private User author;

    /**
     * Returns null when any argument is null, so callers must check the result.
     */
    public static GroupMessage createForStringMessage(Group group, String userId, String message)
    {
        GroupMessage groupMessage = null;
        if (group != null && userId != null && message != null)
        {
            groupMessage = createBasicMessage(group, userId);
            groupMessage.setBody(message);
            groupMessage.setMessageType(TYPE_MESSAGE);
        }

        return groupMessage;
    }

    /**
     * Also returns null on any null argument; it stores both the Song and the id read from it.
     */
    public static GroupMessage createForSong(Group group, String userId, Song song)
    {
        GroupMessage groupMessage = null;

        if (group != null && userId != null && song != null)
        {
            groupMessage = createBasicMessage(group, userId);
            groupMessage.setSong(song);
            groupMessage.setSongId(song.getId());
            groupMessage.setMessageType(TYPE_SONG);
        }

        return groupMessage;
    }

    private static GroupMessage createBasicMessage(Group group, String userId)
    {
        GroupMessage groupMessage = new GroupMessage();
        // Milliseconds times 10,000; at 1,234 ms this gives 12,340,000, which is used both as the
        // timestamp and as the id suffix.
        long tick = System.currentTimeMillis() * 10000L;
        // The id is a plain concatenation: user "u1", group "g7" and tick 12340000 give
        // "u1g712340000".
        groupMessage.setMessageId(userId + group.getId() + tick);
        groupMessage.setTimeStamp(tick);
        groupMessage.setSourceUserId(userId);
        // The group's id is stored as hangoutId, which isBadMessage requires to be non-empty.
        groupMessage.setHangoutId(group.getId());
        groupMessage.setMessageChannel(group.getMessageChannel());
        return groupMessage;
    }

    public String getMessageId()
    {
        return messageId;
    }

    public void setMessageId(String messageId)
    {
        this.messageId = messageId;
    }

    public String getSourceUserId()
    {
        return sourceUserId;
    }

    public void setSourceUserId(String sourceUserId)
    {
        this.sourceUserId = sourceUserId;
    }

    public String getMessageType()
    {
        return messageType;
    }

    public void setMessageType(String messageType)
    {
        this.messageType = messageType;
    }

    public String getBody()
    {
        return body;
    }

    public void setBody(String body)
    {
        this.body = body;
    }

    public String getHangoutId()
    {
        return hangoutId;
    }

    public void setHangoutId(String hangoutId)
    {
        this.hangoutId = hangoutId;
    }

    public long getTimeStamp()
    {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp)
    {
        this.timeStamp = timeStamp;
    }

    public String getMessageChannel()
    {
        return messageChannel;
    }

    public void setMessageChannel(String messageChannel)
    {
        this.messageChannel = messageChannel;
    }

    public Song getSong()
    {
        return song;
    }

    public void setSong(Song song)
    {
        this.song = song;
    }

    public String getSongId()
    {
        return songId;
    }

    public void setSongId(String songId)
    {
        this.songId = songId;
    }

    public boolean isFromHistory()
    {
        return fromHistory;
    }

    public void setFromHistory(boolean fromHistory)
    {
        this.fromHistory = fromHistory;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public User getAuthor()
    {
        return author;
    }

    public void setAuthor(User author)
    {
        this.author = author;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order is the parcel format and must match createFromParcel line for line.
        dest.writeString(messageId);
        dest.writeString(sourceUserId);
        dest.writeString(messageType);
        dest.writeString(body);
        dest.writeString(hangoutId);
        dest.writeLong(timeStamp);
        dest.writeString(messageChannel);
        // song and author may be null; writeParcelable records null, and readParcelable returns
        // it.
        dest.writeParcelable(song, flags);
        dest.writeString(songId);
        // The boolean travels as an int, 1 for true and 0 for false; reading treats only 1 as
        // true.
        dest.writeInt(fromHistory ? 1 : 0);
        dest.writeInt(status);
        dest.writeParcelable(author, flags);
    }

    public static final Creator<GroupMessage> CREATOR = new Creator<GroupMessage>()
    {
        public GroupMessage createFromParcel(Parcel source)
        {
            GroupMessage groupMessage = new GroupMessage();
            groupMessage.setMessageId(source.readString());
            groupMessage.setSourceUserId(source.readString());
            groupMessage.setMessageType(source.readString());
            groupMessage.setBody(source.readString());
            groupMessage.setHangoutId(source.readString());
            groupMessage.setTimeStamp(source.readLong());
            groupMessage.setMessageChannel(source.readString());

            groupMessage.setSong((Song) source.readParcelable(Song.class.getClassLoader()));
            groupMessage.setSongId(source.readString());

            groupMessage.setFromHistory(source.readInt() == 1);
            groupMessage.setStatus(source.readInt());
            // The author is read with User's class loader, like song.
            groupMessage.setAuthor((User)source.readParcelable(User.class.getClassLoader()));

            return groupMessage;
        }

        public GroupMessage[] newArray(int size)
        {
            return new GroupMessage[size];
        }
    };

    public static boolean isBadMessage(GroupMessage myMessage)
    {
        // True for null, or when the sender, hangout id or channel is null or empty; body, type
        // and song are not checked. A factory-built message from a group with an empty id counts
        // as bad.
        return myMessage == null || TextUtils.isEmpty(myMessage.getSourceUserId()) || TextUtils.isEmpty(myMessage.getHangoutId()) || TextUtils.isEmpty(myMessage.getMessageChannel());
    }

    @Override
    public String getId()
    {
        // Always null, unlike Group.getId; code that reads Card ids cannot tell messages apart
        // this way.
        return null;
    }
}
