package intercom.intercomsdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A conversation as the mobile API returns it. A conversation built from an empty Builder has the
 * id "", which the screens read as "no conversation yet".
 */
public class Conversation implements Parcelable {
    private final String id;
    private boolean read;
    private String type;
    private final long latest_user_visible_comment_at;
    private final Message latest_user_visible_comment;
    private final Message conversation_message;
    private final List<Message> conversation_parts;

    /**
     * Used when a response is parsed straight into Conversation: the fields keep these defaults
     * where the JSON has no value.
     */
    private Conversation() {
        this(new Builder());
    }

    private Conversation(Builder builder) {
        id = builder.id == null ? "" : builder.id;
        read = builder.read;
        type = builder.type == null ? "" : builder.type;
        latest_user_visible_comment_at = builder.latest_user_visible_comment_at;
        latest_user_visible_comment = builder.latest_user_visible_comment == null
            ? new Message.Builder().build() : builder.latest_user_visible_comment.build();
        conversation_message = builder.conversation_message == null
            ? null : builder.conversation_message.build();
        conversation_parts = new ArrayList<>();
        if (builder.conversation_parts != null) {
            for (Message.Builder part : builder.conversation_parts) {
                conversation_parts.add(part.build());
            }
        }
    }

    private Conversation(Parcel in) {
        id = in.readString();
        read = in.readInt() == 1;
        type = in.readString();
        latest_user_visible_comment_at = in.readLong();
        latest_user_visible_comment = in.readParcelable(Message.class.getClassLoader());
        conversation_message = in.readParcelable(Message.class.getClassLoader());
        conversation_parts = new ArrayList<>();
        in.readTypedList(conversation_parts, Message.CREATOR);
    }

    public String getId() {
        return id;
    }

    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getLatest_user_visible_comment_at() {
        return latest_user_visible_comment_at;
    }

    public Message getLatest_user_visible_comment() {
        return latest_user_visible_comment;
    }

    /**
     * The opening message followed by every reply, oldest first.
     */
    public ArrayList<Message> getMessages() {
        ArrayList<Message> messages = new ArrayList<>();
        if (conversation_message != null) {
            messages.add(conversation_message);
        }
        messages.addAll(conversation_parts);
        return messages;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(read ? 1 : 0);
        dest.writeString(type);
        dest.writeLong(latest_user_visible_comment_at);
        dest.writeParcelable(latest_user_visible_comment, flags);
        dest.writeParcelable(conversation_message, flags);
        dest.writeTypedList(conversation_parts);
    }

    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel in) {
            return new Conversation(in);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };

    public static class Builder {
        String id = "";
        boolean read = true;
        String type = "";
        long latest_user_visible_comment_at;
        Message.Builder latest_user_visible_comment;
        Message.Builder conversation_message;
        List<Message.Builder> conversation_parts;

        public Conversation build() {
            return new Conversation(this);
        }
    }
}
