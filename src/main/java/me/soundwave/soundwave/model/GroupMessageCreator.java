/*
 * Rebuilds a GroupMessage from a Parcel by reading each field in exactly the order
 * GroupMessage.writeToParcel wrote it. Song and User are read as nested Parcelables.
 */
package me.soundwave.soundwave.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.ixnonex.soundwave.old.model.GroupMessage;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.User;

/**
 * Required for the GroupMessage parcelable
 */
final class GroupMessageCreator implements Parcelable.Creator<GroupMessage> {
    @Override
    public GroupMessage createFromParcel(Parcel source) {
        GroupMessage groupMessage = new GroupMessage();
        groupMessage.setMessageId(source.readString());
        groupMessage.setSourceUserId(source.readString());
        groupMessage.setMessageType(source.readString());
        groupMessage.setBody(source.readString());
        groupMessage.setHangoutId(source.readString());
        groupMessage.setTimeStamp(source.readLong());
        groupMessage.setMessageChannel(source.readString());
        // The Song class loader lets the Parcel rebuild the nested type, and a song written as
        // null reads back as null.
        groupMessage.setSong((Song) source.readParcelable(Song.class.getClassLoader()));
        groupMessage.setSongId(source.readString());
        // Only 1 maps to true.
        groupMessage.setFromHistory(source.readInt() == 1);
        groupMessage.setStatus(source.readInt());
        // The author is read last because it was written last.
        groupMessage.setAuthor((User) source.readParcelable(User.class.getClassLoader()));
        return groupMessage;
    }

    @Override
    public GroupMessage[] newArray(int size) {
        // Returns an empty array of the requested length, which Parcelable uses when building
        // arrays of messages.
        return new GroupMessage[size];
    }
}
