/*
 * Holds a user's notification preferences: one on/off flag for each event kind, plus a
 * SettingsType that says whether the set applies to IN_APP or PUSH. writeToParcel writes the enum
 * first and then the seven flags as ints. NotificationSettingsCreator, reached through CREATOR,
 * reads them back in that same order.
 */
package com.ixnonex.soundwave.old.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationSettings implements Parcelable {

    /**
     * Enums are Serializable by name, which is what lets writeToParcel store this value with
     * writeSerializable.
     */
    public enum SettingsType {

        IN_APP, PUSH
    }

    private boolean likes;
    private boolean dislikes;
    private boolean follows;
    private boolean shares;
    private boolean comments;
    private boolean bandMsgs;
    private boolean updateAlerts;
    /**
     * This stays null until setNotificationType is called. Parcel's writeSerializable accepts
     * null, and the reader then gets null back.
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
        // The enum comes first and the seven booleans follow as 1/0 ints, and
        // NotificationSettingsCreator depends on this exact order. For example, swapping the likes
        // and dislikes lines would make each value come back as the other.
        dest.writeSerializable(notificationType);
        dest.writeInt(likes ? 1 : 0);
        dest.writeInt(dislikes ? 1 : 0);
        dest.writeInt(follows ? 1 : 0);
        dest.writeInt(shares ? 1 : 0);
        dest.writeInt(comments ? 1 : 0);
        dest.writeInt(bandMsgs ? 1 : 0);
        dest.writeInt(updateAlerts ? 1 : 0);
    }

    public static final Parcelable.Creator<NotificationSettings> CREATOR = new NotificationSettingsCreator();
}
