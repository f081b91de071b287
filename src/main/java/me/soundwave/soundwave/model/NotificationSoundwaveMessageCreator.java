/*
 * Rebuilds a NotificationSoundwaveMessage by reading its four strings in the order writeToParcel
 * wrote them: body, channel, source user id, then hangout id.
 */
package me.soundwave.soundwave.model;

import android.os.Parcel;
import android.os.Parcelable;

final class NotificationSoundwaveMessageCreator implements Parcelable.Creator<NotificationSoundwaveMessage> {
    @Override
    public NotificationSoundwaveMessage createFromParcel(Parcel source) {
        NotificationSoundwaveMessage message = new NotificationSoundwaveMessage();
        // All four values are strings, so swapping two reads would not fail; it would silently put
        // values into the wrong fields.
        message.setBody(source.readString());
        message.setMessageChannel(source.readString());
        message.setSourceUserId(source.readString());
        message.setHangoutId(source.readString());
        return message;
    }

    @Override
    public NotificationSoundwaveMessage[] newArray(int size) {
        return null;
    }
}
