package intercom.intercomsdk.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One message or conversation part. Built from the JSON the mobile API returns through Builder,
 * whose field names are the JSON keys.
 */
public class Message implements Parcelable {
    private final String id;
    private final String body;
    private final String message_style;
    private final long created_at;
    private final Participant author;
    private boolean currentlyDisplayedSmallAnnouncement;

    /**
     * Used when a response is parsed straight into Message: the fields keep these defaults where
     * the JSON has no value.
     */
    private Message() {
        this(new Builder());
    }

    private Message(Builder builder) {
        id = builder.id == null ? "" : builder.id;
        body = builder.body == null ? "" : builder.body;
        message_style = builder.message_style == null ? "" : builder.message_style;
        created_at = builder.created_at;
        author = builder.author == null ? new Participant() : builder.author;
        currentlyDisplayedSmallAnnouncement = "small-announcement".equals(message_style);
    }

    private Message(Parcel in) {
        id = in.readString();
        body = in.readString();
        message_style = in.readString();
        created_at = in.readLong();
        author = Participant.create(in.readString(), in.readString(), in.readString());
        currentlyDisplayedSmallAnnouncement = in.readInt() == 1;
    }

    public String getId() {
        return id;
    }

    public String getBody() {
        return body;
    }

    public String getMessage_style() {
        return message_style;
    }

    public long getCreated_at() {
        return created_at;
    }

    public Participant getAuthor() {
        return author;
    }

    public boolean isCurrentlyDisplayedSmallAnnouncement() {
        return currentlyDisplayedSmallAnnouncement;
    }

    public void setCurrentlyDisplayedSmallAnnouncement(boolean currentlyDisplayedSmallAnnouncement) {
        this.currentlyDisplayedSmallAnnouncement = currentlyDisplayedSmallAnnouncement;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(body);
        dest.writeString(message_style);
        dest.writeLong(created_at);
        dest.writeString(author.getId());
        dest.writeString(author.getName());
        dest.writeString(author.getType());
        dest.writeInt(currentlyDisplayedSmallAnnouncement ? 1 : 0);
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    public static class Builder {
        String id = "";
        String body = "";
        String message_style = "";
        long created_at;
        Participant author;

        public Builder withBody(String body) {
            this.body = body;
            return this;
        }

        public Builder withAuthor(Participant author) {
            this.author = author;
            return this;
        }

        public Builder withCreatedAt(long createdAt) {
            this.created_at = createdAt;
            return this;
        }

        public Message build() {
            return new Message(this);
        }
    }
}
