/*
 * Carries a message attached to a notification: its body text, a channel name, the sending user's
 * id and a hangout id, all strings. It is Parcelable so a Notification can embed it through
 * writeParcelable. writeToParcel emits the four strings in a fixed order that
 * NotificationSoundwaveMessageCreator reads back.
 */
package me.soundwave.soundwave.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationSoundwaveMessage implements Parcelable {
    private String body;
    private String messageChannel;
    private String sourceUserId;
    private String hangoutId;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getMessageChannel() {
        return messageChannel;
    }

    public void setMessageChannel(String messageChannel) {
        this.messageChannel = messageChannel;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public void setSourceUserId(String sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public String getHangoutId() {
        return hangoutId;
    }

    public void setHangoutId(String hangoutId) {
        this.hangoutId = hangoutId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is body, channel, source user id, hangout id; the creator reads in exactly
        // this order.
        dest.writeString(body);
        dest.writeString(messageChannel);
        dest.writeString(sourceUserId);
        dest.writeString(hangoutId);
    }

    public static final Parcelable.Creator<NotificationSoundwaveMessage> CREATOR
            = new NotificationSoundwaveMessageCreator();
}
