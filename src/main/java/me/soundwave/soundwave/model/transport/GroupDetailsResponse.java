/*
 * Maps a hangout and its member users into group members, one per user, each tagged with that
 * hangout's id and owner.
 */
package me.soundwave.soundwave.model.transport;

import java.util.ArrayList;
import java.util.List;

import me.soundwave.soundwave.model.GroupMember;
import com.ixnonex.soundwave.old.model.Mappable;
import com.ixnonex.soundwave.old.model.User;

/**
 * Object to outline the response body when member details are requested for a hangout.
 */
public class GroupDetailsResponse implements Mappable<List<GroupMember>> {

    /**
     * Shared by every mapped member; only its id and owner are read.
     */
    private GroupResponse hangout;
    private List<User> members;

    @Override
    public List<GroupMember> mapTo() {
        List<GroupMember> groupMembers = new ArrayList<>();
        // A null member list yields an empty result. A non-empty one requires hangout to be set,
        // since each iteration reads its id and owner.
        if (members != null) {

            for (User member : members) {
                GroupMember groupMember = new GroupMember();
                groupMember.setHangoutId(hangout.getId());
                groupMember.setOwner(hangout.getOwner());
                groupMember.setUser(member);
                groupMembers.add(groupMember);
            }
        }

        return groupMembers;
    }

    public GroupResponse getHangout() {
        return hangout;
    }

    public List<User> getMembers() {
        return members;
    }

    public void setHangout(GroupResponse hangout) {
        this.hangout = hangout;
    }

    public void setMembers(List<User> members) {
        this.members = members;
    }
}
