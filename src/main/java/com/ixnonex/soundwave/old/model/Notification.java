/*
 * Holds one notification record that can be passed between Android components as a Parcel. Plain
 * getters and setters cover each field. writeToParcel flattens the fields in a fixed order, and
 * NotificationCreator, reached through the static CREATOR field, rebuilds an instance by reading
 * that same order back. The recipient and the source user appear twice, once as nested User
 * objects and once as plain id strings. Both forms are written, so either one may be set on its
 * own.
 */
package com.ixnonex.soundwave.old.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnonex.soundwave.old.model.card.Card;

/**
 * getId, describeContents and writeToParcel override members declared up the Card hierarchy.
 */
public class Notification extends Card {

    private String id;
    private String notifType;
    /**
     * Kept as a boxed Long here, while the parcel stores it as a primitive long.
     */
    private Long creationDate;
    private User recipient;
    private User sourceUser;
    private Song song;
    /**
     * Parcelled as an int, with 1 for true and 0 for false.
     */
    private boolean read;

    private String recipientId;
    private String sourceUserId;

    private NotificationSoundwaveMessage soundwaveMessage;

    @Override
    public String getId() { return id; }

    public String getNotifType() {
        return notifType;
    }

    public Long getCreationDate() {
        return creationDate;
    }

    public User getRecipient() {
        return recipient;
    }

    public User getSourceUser() {
        return sourceUser;
    }

    public Song getSong() {
        return song;
    }

    public boolean isRead() {
        return read;
    }

    public String getRecipientId() {
        return recipientId;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public NotificationSoundwaveMessage getSoundwaveMessage() {
        return soundwaveMessage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNotifType(String notifType) {
        this.notifType = notifType;
    }

    public void setCreationDate(Long creationDate) {
        this.creationDate = creationDate;
    }

    public void setRecipient(User recipient) {
        this.recipient = recipient;
    }

    public void setSourceUser(User sourceUser) {
        this.sourceUser = sourceUser;
    }

    public void setSong(Song song) {
        this.song = song;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    public void setSourceUserId(String sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public void setSoundwaveMessage(NotificationSoundwaveMessage soundwaveMessage) {
        this.soundwaveMessage = soundwaveMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is a contract with NotificationCreator.createFromParcel, which
        // reads fields by position only, so adding, removing or reordering a field means changing
        // both sides together.
        dest.writeString(id);
        dest.writeString(notifType);
        dest.writeLong(creationDate);
        // Nested objects go through writeParcelable, which also records their class name so the
        // reader can find each nested CREATOR.
        dest.writeParcelable(recipient, flags);
        dest.writeParcelable(sourceUser, flags);
        dest.writeParcelable(song, flags);
        dest.writeInt(read ? 1 : 0);
        dest.writeString(recipientId);
        dest.writeString(sourceUserId);
        dest.writeParcelable(soundwaveMessage, flags);
    }

    /**
     * Android finds this public static field by its exact name when unparcelling a Notification.
     */
    public static final Parcelable.Creator<Notification> CREATOR = new NotificationCreator();
}
