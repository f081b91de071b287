/*
 * Rebuilds a Notification from a Parcel by reading values in exactly the order
 * Notification.writeToParcel wrote them, setting each one through its matching setter.
 */
package com.ixnonex.soundwave.old.model;

import android.os.Parcel;
import android.os.Parcelable;

final class NotificationCreator implements Parcelable.Creator<Notification> {

    @Override
    public Notification createFromParcel(Parcel source) {
        Notification notification = new Notification();

        notification.setId(source.readString());
        notification.setNotifType(source.readString());
        // readLong yields a primitive that is boxed into the Long creationDate.
        notification.setCreationDate(source.readLong());
        // Each nested object is read with its own class's loader, so the Parcel can resolve the
        // class name that writeParcelable stored.
        notification.setRecipient(source.<User>readParcelable(User.class.getClassLoader()));
        notification.setSourceUser(source.<User>readParcelable(User.class.getClassLoader()));
        notification.setSong(source.<Song>readParcelable(Song.class.getClassLoader()));
        // Any stored value other than 1 reads back as false.
        notification.setRead(source.readInt() == 1);
        notification.setRecipientId(source.readString());
        notification.setSourceUserId(source.readString());
        notification.setSoundwaveMessage(source.<NotificationSoundwaveMessage>readParcelable(
                NotificationSoundwaveMessage.class.getClassLoader()));

        return notification;
    }

    @Override
    public Notification[] newArray(int size) {
        return null;
    }
}
