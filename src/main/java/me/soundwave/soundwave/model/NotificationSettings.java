/*
 * Holds seven notification on/off switches (likes, dislikes, follows, shares, comments, band
 * messages, update alerts) together with a SettingsType that marks them as IN_APP or PUSH. Getters
 * and setters only read and store the fields. It is Parcelable so it can be passed between Android
 * components; writeToParcel and NotificationSettingsCreator share a fixed field order that both
 * sides must keep.
 */
package me.soundwave.soundwave.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationSettings implements Parcelable {
    private boolean likes;
    private boolean dislikes;
    private boolean follows;
    private boolean shares;
    private boolean comments;
    private boolean bandMsgs;
    private boolean updateAlerts;
    /**
     * Channel the switches apply to; it stays null until setNotificationType is called.
     */
    private SettingsType notificationType;

    public boolean isLikes() {
        return likes;
    }

    public boolean isDislikes() {
        return dislikes;
    }

    public boolean isFollows() {
        return follows;
    }

    public boolean isShares() {
        return shares;
    }

    public boolean isComments() {
        return comments;
    }

    public boolean isBandMsgs() {
        return bandMsgs;
    }

    public boolean isUpdateAlerts() {
        return updateAlerts;
    }

    public SettingsType getNotificationType() {
        return notificationType;
    }

    public void setLikes(boolean likes) {
        this.likes = likes;
    }

    public void setDislikes(boolean dislikes) {
        this.dislikes = dislikes;
    }

    public void setFollows(boolean follows) {
        this.follows = follows;
    }

    public void setShares(boolean shares) {
        this.shares = shares;
    }

    public void setComments(boolean comments) {
        this.comments = comments;
    }

    public void setBandMsgs(boolean bandMsgs) {
        this.bandMsgs = bandMsgs;
    }

    public void setUpdateAlerts(boolean updateAlerts) {
        this.updateAlerts = updateAlerts;
    }

    public void setNotificationType(SettingsType notificationType) {
        this.notificationType = notificationType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The enum goes first as a Serializable, because the creator reads it before the seven
        // flags; this order must not change.
        dest.writeSerializable(notificationType);
        // Each flag is stored as 1 or 0 in the order likes, dislikes, follows, shares, comments,
        // band messages, update alerts.
        dest.writeInt(likes ? 1 : 0);
        dest.writeInt(dislikes ? 1 : 0);
        dest.writeInt(follows ? 1 : 0);
        dest.writeInt(shares ? 1 : 0);
        dest.writeInt(comments ? 1 : 0);
        dest.writeInt(bandMsgs ? 1 : 0);
        dest.writeInt(updateAlerts ? 1 : 0);
    }

    /**
     * Android finds this static field by its name CREATOR when unparcelling; it delegates to
     * NotificationSettingsCreator.
     */
    public static final Parcelable.Creator<NotificationSettings> CREATOR = new NotificationSettingsCreator();

    public enum SettingsType {
        IN_APP,
        PUSH
    }
}
