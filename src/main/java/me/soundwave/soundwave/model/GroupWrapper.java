package me.soundwave.soundwave.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnonex.soundwave.old.model.Group;
import com.ixnonex.soundwave.old.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * A group (hangout) together with its members, as the group calls return it.
 */
public class GroupWrapper implements Parcelable {

    public static final Parcelable.Creator<GroupWrapper> CREATOR = new Parcelable.Creator<GroupWrapper>() {
        @Override
        public GroupWrapper createFromParcel(Parcel source) {
            GroupWrapper wrapper = new GroupWrapper();
            wrapper.setHangout((Group) source.readParcelable(Group.class.getClassLoader()));
            List<User> members = new ArrayList<>();
            source.readTypedList(members, User.CREATOR);
            wrapper.setMembers(members);
            return wrapper;
        }

        @Override
        public GroupWrapper[] newArray(int size) {
            return new GroupWrapper[size];
        }
    };

    private Group hangout;
    private List<User> members;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(hangout, flags);
        dest.writeTypedList(members);
    }

    public Group getHangout() {
        return hangout;
    }

    public void setHangout(Group hangout) {
        this.hangout = hangout;
    }

    public List<User> getMembers() {
        return members;
    }

    public void setMembers(List<User> members) {
        this.members = members;
    }
}
