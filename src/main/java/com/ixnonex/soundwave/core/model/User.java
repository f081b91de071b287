package com.ixnonex.soundwave.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnonex.soundwave.util.StringUtils;
import com.ixnonex.soundwave.util.Validations.Validatable;

public class User implements Parcelable, Validatable {
    private String id;
    private String firstName;
    private String middleName;
    private String lastName;
    private String email;
    private String image;
    private String coverImage;
    private String groupChannel;
    private String bio;
    private String place;
    private long groupCount;
    private long playCount;
    private boolean friend;
    private boolean facebookConnected;
    private boolean googleConnected;
    private boolean twitterConnected;
    private boolean notifyComments;
    private boolean notifyFollows;
    private boolean notifyLikes;

    public User() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getGroupChannel() {
        return groupChannel;
    }

    public void setGroupChannel(String groupChannel) {
        this.groupChannel = groupChannel;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public long getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(long groupCount) {
        this.groupCount = groupCount;
    }

    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public boolean isFriend() {
        return friend;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }

    public boolean isFacebookConnected() {
        return facebookConnected;
    }

    public void setFacebookConnected(boolean facebookConnected) {
        this.facebookConnected = facebookConnected;
    }

    public boolean isGoogleConnected() {
        return googleConnected;
    }

    public void setGoogleConnected(boolean googleConnected) {
        this.googleConnected = googleConnected;
    }

    public boolean isTwitterConnected() {
        return twitterConnected;
    }

    public void setTwitterConnected(boolean twitterConnected) {
        this.twitterConnected = twitterConnected;
    }

    public boolean isNotifyComments() {
        return notifyComments;
    }

    public void setNotifyComments(boolean notifyComments) {
        this.notifyComments = notifyComments;
    }

    public boolean isNotifyFollows() {
        return notifyFollows;
    }

    public void setNotifyFollows(boolean notifyFollows) {
        this.notifyFollows = notifyFollows;
    }

    public boolean isNotifyLikes() {
        return notifyLikes;
    }

    public void setNotifyLikes(boolean notifyLikes) {
        this.notifyLikes = notifyLikes;
    }

    /**
     * Builds the first name, the middle initial and the last name, with blank parts dropped. For
     * example, "John", "Ronald" and "Smith" give "John R. Smith".
     */
    public String getFullNameAbbreviated() {
        String fName = StringUtils.stripToNull(firstName);
        String mName = getInitial(middleName);
        String lName = StringUtils.stripToEmpty(lastName);
        return StringUtils.stripToEmpty((fName == null ? "" : (fName + " ")) + mName + lName);
    }

    /**
     * A middle name of one to three characters is kept whole; a longer one gives its first
     * character and a dot.
     */
    private String getInitial(String mName) {
        if (StringUtils.isBlank(mName)) {
            return "";
        }
        if (mName.length() <= 3) {
            return mName.trim() + " ";
        }
        String name = StringUtils.strip(mName, " .=+:'\"");
        return StringUtils.isBlank(name) ? "" : name.charAt(0) + ". ";
    }

    @Override
    public boolean isValid() {
        return StringUtils.isNotBlank(id);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        User user = (User) o;
        return id != null ? id.equals(user.id) : user.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "User{id='" + id + "', name='" + getFullNameAbbreviated() + "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.firstName);
        dest.writeString(this.middleName);
        dest.writeString(this.lastName);
        dest.writeString(this.email);
        dest.writeString(this.image);
        dest.writeString(this.coverImage);
        dest.writeString(this.groupChannel);
        dest.writeString(this.bio);
        dest.writeString(this.place);
        dest.writeLong(this.groupCount);
        dest.writeLong(this.playCount);
        dest.writeByte(this.friend ? (byte) 1 : (byte) 0);
        dest.writeByte(this.facebookConnected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.googleConnected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.twitterConnected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.notifyComments ? (byte) 1 : (byte) 0);
        dest.writeByte(this.notifyFollows ? (byte) 1 : (byte) 0);
        dest.writeByte(this.notifyLikes ? (byte) 1 : (byte) 0);
    }

    User(Parcel in) {
        this.id = in.readString();
        this.firstName = in.readString();
        this.middleName = in.readString();
        this.lastName = in.readString();
        this.email = in.readString();
        this.image = in.readString();
        this.coverImage = in.readString();
        this.groupChannel = in.readString();
        this.bio = in.readString();
        this.place = in.readString();
        this.groupCount = in.readLong();
        this.playCount = in.readLong();
        this.friend = in.readByte() != 0;
        this.facebookConnected = in.readByte() != 0;
        this.googleConnected = in.readByte() != 0;
        this.twitterConnected = in.readByte() != 0;
        this.notifyComments = in.readByte() != 0;
        this.notifyFollows = in.readByte() != 0;
        this.notifyLikes = in.readByte() != 0;
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
