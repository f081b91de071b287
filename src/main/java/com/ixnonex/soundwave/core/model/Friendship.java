/*
 * Parcelable model tying a user to a group, with a bucket key, a first-in-bucket flag, local and
 * server last-message times and an unread count. Equality, hashing and validity depend only on the
 * user. Parcel writes and the Parcel constructor must keep the same field order.
 */
package com.ixnonex.soundwave.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnonex.soundwave.util.Validations;
import com.ixnonex.soundwave.util.Validations.Validatable;

public class Friendship implements Parcelable, Validatable {

    // bucket constants
    public static final String STAR_BUCKET = "0";
    /**
     * As a one-character string it orders after STAR_BUCKET under String.compareTo, because its
     * char value is higher than '0'.
     */
    public static final String FALLBACK_BUCKET = String.valueOf('\u00FF');

    private User user;
    private Group group;
    private String bucket;
    private boolean firstInBucket;
    private long lastMessageTimeFromLocal;
    private long lastMessageTimeFromServer;
    private long unreadCount;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public boolean isFirstInBucket() {
        return firstInBucket;
    }

    public void setFirstInBucket(boolean firstInBucket) {
        this.firstInBucket = firstInBucket;
    }

    public long getLastMessageTimeFromLocal() {
        return lastMessageTimeFromLocal;
    }

    public void setLastMessageTimeFromLocal(long lastMessageTimeFromLocal) {
        this.lastMessageTimeFromLocal = lastMessageTimeFromLocal;
    }

    public long getLastMessageTimeFromServer() {
        return lastMessageTimeFromServer;
    }

    public void setLastMessageTimeFromServer(long lastMessageTimeFromServer) {
        this.lastMessageTimeFromServer = lastMessageTimeFromServer;
    }

    public long getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
    }

    public boolean hasUnreadMessages() {
        // Only a positive count means unread messages; zero or a negative count returns false.
        return unreadCount > 0;
    }

    @Override
    public boolean isValid() {
        return Validations.isValid(user);
    }

    /**
     * True only when the server time is later than the local time; equal times mean nothing is
     * pending. Example: server 200, local 150 gives true.
     */
    public boolean isSyncPending() {
        return lastMessageTimeFromServer > lastMessageTimeFromLocal;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Friendship{");
        sb.append("user=").append(user);
        sb.append(", group=").append(group);
        sb.append(", bucket='").append(bucket).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Friendship that = (Friendship) o;
        // Only user is compared, so two friendships with the same user are equal whatever their
        // group, bucket or counters; two null users are also equal.
        return !(user != null ? !user.equals(that.user) : that.user != null);
    }

    @Override
    public int hashCode() {
        // Depends only on user, like equals, so equal objects always hash alike; a null user gives
        // 0.
        return user != null ? user.hashCode() + 53 : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor exactly: user, group, bucket, the flag,
        // then the local time, server time and unread count.
        dest.writeParcelable(this.user, 0);
        dest.writeParcelable(this.group, 0);
        dest.writeString(this.bucket);
        // The boolean is stored as byte 1 or 0 and read back as nonzero-means-true.
        dest.writeByte(this.firstInBucket ? (byte) 1 : (byte) 0);
        dest.writeLong(this.lastMessageTimeFromLocal);
        dest.writeLong(this.lastMessageTimeFromServer);
        dest.writeLong(this.unreadCount);
    }

    public Friendship() {
    }

    /**
     * Reached through CREATOR. The User and Group class loaders are passed so the nested
     * parcelables can be rebuilt.
     */
    Friendship(Parcel in) {
        this.user = in.readParcelable(User.class.getClassLoader());
        this.group = in.readParcelable(Group.class.getClassLoader());
        this.bucket = in.readString();
        this.firstInBucket = in.readByte() != 0;
        this.lastMessageTimeFromLocal = in.readLong();
        this.lastMessageTimeFromServer = in.readLong();
        this.unreadCount = in.readLong();
    }

    public static final Parcelable.Creator<Friendship> CREATOR = new Parcelable.Creator<Friendship>() {
        @Override
        public Friendship createFromParcel(Parcel source) {
            return new Friendship(source);
        }

        @Override
        public Friendship[] newArray(int size) {
            return new Friendship[size];
        }
    };
}
