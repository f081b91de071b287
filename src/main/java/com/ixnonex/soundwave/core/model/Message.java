package com.ixnonex.soundwave.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnonex.soundwave.util.StringUtils;
import com.ixnonex.soundwave.util.Validations.Validatable;

/**
 * A chat message in a group: plain text, a shared song or a tweet.
 */
public class Message implements Parcelable, Validatable {

    public enum Type {
        MESSAGE, SONG, TWEET
    }

    /**
     * PENDING and FAILED are the states of a message being sent by this user; UNREAD and READ
     * those of a received one.
     */
    public enum Status {
        PENDING, FAILED, UNREAD, READ
    }

    private String id;
    private String text;
    private Type type;
    private User author;
    private Group group;
    private Song song;
    private boolean fromHistory;
    private long timestamp;
    private Status status;
    private String externalSourceId;
    private long externalSourceTime;

    public Message() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public User getAuthor() {
        return author;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public Song getSong() {
        return song;
    }

    public void setSong(Song song) {
        this.song = song;
    }

    public boolean isFromHistory() {
        return fromHistory;
    }

    public void setFromHistory(boolean fromHistory) {
        this.fromHistory = fromHistory;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getExternalSourceId() {
        return externalSourceId;
    }

    public void setExternalSourceId(String externalSourceId) {
        this.externalSourceId = externalSourceId;
    }

    public long getExternalSourceTime() {
        return externalSourceTime;
    }

    public void setExternalSourceTime(long externalSourceTime) {
        this.externalSourceTime = externalSourceTime;
    }

    @Override
    public boolean isValid() {
        return StringUtils.isNotBlank(id) && type != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Message message = (Message) o;
        return id != null ? id.equals(message.id) : message.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Message{id='" + id + "', type=" + type + ", status=" + status + ", text='" + text + "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.text);
        dest.writeString(this.type == null ? null : this.type.name());
        dest.writeParcelable(this.author, flags);
        dest.writeParcelable(this.group, flags);
        dest.writeParcelable(this.song, flags);
        dest.writeByte(this.fromHistory ? (byte) 1 : (byte) 0);
        dest.writeLong(this.timestamp);
        dest.writeString(this.status == null ? null : this.status.name());
        dest.writeString(this.externalSourceId);
        dest.writeLong(this.externalSourceTime);
    }

    Message(Parcel in) {
        this.id = in.readString();
        this.text = in.readString();
        String typeName = in.readString();
        this.type = typeName == null ? null : Type.valueOf(typeName);
        this.author = in.readParcelable(User.class.getClassLoader());
        this.group = in.readParcelable(Group.class.getClassLoader());
        this.song = in.readParcelable(Song.class.getClassLoader());
        this.fromHistory = in.readByte() != 0;
        this.timestamp = in.readLong();
        String statusName = in.readString();
        this.status = statusName == null ? null : Status.valueOf(statusName);
        this.externalSourceId = in.readString();
        this.externalSourceTime = in.readLong();
    }

    public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            return new Message(source);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
