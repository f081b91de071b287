/*
 * Rebuilds a NotificationSoundwaveMessage from a Parcel, reading the four strings in the order
 * writeToParcel wrote them.
 */
package com.ixnonex.soundwave.old.model;

import android.os.Parcel;
import android.os.Parcelable;

final class NotificationSoundwaveMessageCreator implements Parcelable.Creator<NotificationSoundwaveMessage> {

    @Override
    public NotificationSoundwaveMessage createFromParcel(Parcel source) {
        NotificationSoundwaveMessage soundwaveMessage = new NotificationSoundwaveMessage();

        // Reads go by position: body, channel, source user id, then hangout id. Swapping two of
        // these lines would silently swap those values.
        soundwaveMessage.setBody(source.readString());
        soundwaveMessage.setMessageChannel(source.readString());
        soundwaveMessage.setSourceUserId(source.readString());
        soundwaveMessage.setHangoutId(source.readString());

        return soundwaveMessage;

    }

    @Override
    public NotificationSoundwaveMessage[] newArray(int size) {
        return null;
    }
}
