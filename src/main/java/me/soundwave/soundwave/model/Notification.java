package me.soundwave.soundwave.model;

import android.os.Parcel;
import android.os.Parcelable;

import me.soundwave.soundwave.model.card.Card;

/**
 * Class which represents a soundwave notification.
 *
 */
public class Notification extends Card {
    /**
     * Fields are parcelled in declaration order, and NotificationCreator reads them back in that
     * same order.
     */
    private String id;
    private String notifType;
    /**
     * This is a boxed Long, but writeToParcel unboxes it, so it must be set before the
     * notification is parcelled.
     */
    private Long creationDate;
    private User recipient;
    private User sourceUser;
    private Song song;
    private boolean read;
    /**
     * Ids are kept alongside the recipient and source User objects, and both are parcelled, so an
     * id may be present without its User.
     */
    private String recipientId;
    private String sourceUserId;
    private NotificationSoundwaveMessage soundwaveMessage;

    @Override
    public String getId() {
        return id;
    }

    /**
     * Gets the type of notification.
     * This being one of the strings defined in the NotificationType class.
     *
     * @return the type.
     */
    public String getNotifType() {
        return notifType;
    }

    /**
     * Gets the date on which the notification was created.
     *
     * @return the creation date.
     */
    public Long getCreationDate() {
        return creationDate;
    }

    /**
     * Gets the recipient of the notification.
     *
     * @return the recipient.
     */
    public User getRecipient() {
        return recipient;
    }

    /**
     * Gets the actual user that performed the action
     * for which the notification was generated.
     *
     * @return the source user.
     */
    public User getSourceUser() {
        return sourceUser;
    }

    /**
     * Gets the song to which the notification is related,
     * if the notification type is one for which a song is
     * relevant.
     *
     * @return the song.
     */
    public Song getSong() {
        return song;
    }

    /**
     * Indicates whether the notification has been read.
     *
     * @return true if read.
     */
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

    /**
     * The write order must match NotificationCreator.createFromParcel field for field; changing
     * one side shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(notifType);
        dest.writeLong(creationDate);
        dest.writeParcelable(recipient, flags);
        dest.writeParcelable(sourceUser, flags);
        dest.writeParcelable(song, flags);
        // The read flag is stored as an int, 1 for true and 0 for false.
        dest.writeInt(read ? 1 : 0);
        dest.writeString(recipientId);
        dest.writeString(sourceUserId);
        dest.writeParcelable(soundwaveMessage, flags);
    }

    /**
     * Parcelable looks up this static CREATOR field by name to rebuild instances.
     */
    public static final Parcelable.Creator<Notification> CREATOR = new NotificationCreator();
}
