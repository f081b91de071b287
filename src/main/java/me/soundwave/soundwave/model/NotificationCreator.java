/*
 * Rebuilds a Notification from a Parcel by reading its fields one by one in the exact order
 * Notification.writeToParcel writes them: id, type, creation date, recipient, source user, song,
 * read flag, recipient id, source user id, then the message. A change on either side must be
 * mirrored on the other, or later reads pick up the wrong values.
 */
package me.soundwave.soundwave.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for the Notification class.
 *
 */
final class NotificationCreator implements Parcelable.Creator<Notification> {

    @Override
    public Notification createFromParcel(Parcel in) {
        Notification notification = new Notification();
        notification.setId(in.readString());
        notification.setNotifType(in.readString());
        notification.setCreationDate(in.readLong());
        User recipient = in.readParcelable(User.class.getClassLoader());
        notification.setRecipient(recipient);
        User sourceUser = in.readParcelable(User.class.getClassLoader());
        notification.setSourceUser(sourceUser);
        Song song = in.readParcelable(Song.class.getClassLoader());
        notification.setSong(song);
        // The read flag travels as an int, so only a stored 1 gives true and any other value reads
        // as false.
        notification.setRead(in.readInt() == 1);
        notification.setRecipientId(in.readString());
        notification.setSourceUserId(in.readString());
        NotificationSoundwaveMessage soundwaveMessage = in.readParcelable(NotificationSoundwaveMessage.class.getClassLoader());
        notification.setSoundwaveMessage(soundwaveMessage);
        return notification;
    }

    @Override
    public Notification[] newArray(int size) {
        return null;
    }
}
