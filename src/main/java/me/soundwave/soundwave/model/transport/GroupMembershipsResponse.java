/*
 * Maps membership records into group members, copying each record's hangout id and state and
 * resolving its user.
 */
package me.soundwave.soundwave.model.transport;

import java.util.ArrayList;
import java.util.List;

import me.soundwave.soundwave.model.ExternalUser;
import me.soundwave.soundwave.model.GroupMember;
import com.ixnonex.soundwave.old.model.Mappable;
import com.ixnonex.soundwave.old.model.User;

/**
 * Object outlining the response body when memberships are requested.
 */
public class GroupMembershipsResponse implements Mappable<List<GroupMember>> {

    private List<GroupMembershipResponse> memberships;

    @Override
    public List<GroupMember> mapTo() {
        List<GroupMember> groupMembers = new ArrayList<>();
        // A null memberships list yields an empty result.
        if (memberships != null) {

            for (GroupMembershipResponse membership : memberships) {
                GroupMember member = new GroupMember();
                member.setHangoutId(membership.getHangoutId());

                User user = membership.getUser();
                // When a membership has no registered user, a placeholder User is built whose
                // first name is the external invitee's name, so such a record must carry an
                // external invite.
                if (user == null) {
                    ExternalUser externalUser = membership.getExternalInvite();
                    user = new User();
                    user.setFirstName(externalUser.getName());
                }
                // No owner is set here, unlike the members built from a hangout's details.
                member.setUser(user);
                member.setState(membership.getState());
                groupMembers.add(member);
            }
        }

        return groupMembers;
    }

    public List<GroupMembershipResponse> getMemberships() {
        return memberships;
    }

    public void setMemberships(List<GroupMembershipResponse> memberships) {
        this.memberships = memberships;
    }
}
