package me.soundwave.soundwave.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.model.card.Card;

/**
 * A user's membership of a group (hangout), with its state and the group's owner.
 */
public class GroupMember extends Card implements Parcelable {

    public static final Parcelable.Creator<GroupMember> CREATOR = new Parcelable.Creator<GroupMember>() {
        @Override
        public GroupMember createFromParcel(Parcel source) {
            GroupMember member = new GroupMember();
            member.setHangoutId(source.readString());
            member.setOwner(source.readString());
            member.setState(source.readString());
            member.setUser((User) source.readParcelable(User.class.getClassLoader()));
            return member;
        }

        @Override
        public GroupMember[] newArray(int size) {
            return new GroupMember[size];
        }
    };

    private String hangoutId;
    private String owner;
    private String state;
    private User user;

    @Override
    public String getId() {
        return user == null ? null : user.getId();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hangoutId);
        dest.writeString(owner);
        dest.writeString(state);
        dest.writeParcelable(user, flags);
    }

    public String getHangoutId() {
        return hangoutId;
    }

    public void setHangoutId(String hangoutId) {
        this.hangoutId = hangoutId;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
