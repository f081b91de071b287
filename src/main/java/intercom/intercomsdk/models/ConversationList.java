package intercom.intercomsdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's conversations, newest comment first, as the list screen keeps them.
 */
public class ConversationList implements Parcelable {
    private final List<Conversation> conversations;

    public ConversationList() {
        conversations = new ArrayList<>();
    }

    private ConversationList(Parcel in) {
        conversations = new ArrayList<>();
        in.readTypedList(conversations, Conversation.CREATOR);
    }

    public List<Conversation> getConversations() {
        return conversations;
    }

    public void addConversation(Conversation conversation) {
        conversations.add(conversation);
    }

    public void removeConversation(int index) {
        conversations.remove(index);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(conversations);
    }

    public static final Creator<ConversationList> CREATOR = new Creator<ConversationList>() {
        @Override
        public ConversationList createFromParcel(Parcel in) {
            return new ConversationList(in);
        }

        @Override
        public ConversationList[] newArray(int size) {
            return new ConversationList[size];
        }
    };

    public static class Builder {
        List<Conversation.Builder> conversations;

        public ConversationList build() {
            ConversationList list = new ConversationList();
            if (conversations != null) {
                for (Conversation.Builder conversation : conversations) {
                    list.addConversation(conversation.build());
                }
            }
            return list;
        }
    }
}
