package me.soundwave.soundwave.model.transport;

import com.ixnonex.soundwave.old.model.User;

import me.soundwave.soundwave.model.ExternalUser;

/**
 * One membership of a group: the member user, or the external invite when the member is no user yet.
 */
public class GroupMembershipResponse {

    private String hangoutId;
    private User user;
    private ExternalUser externalInvite;
    private String state;

    public String getHangoutId() {
        return hangoutId;
    }

    public User getUser() {
        return user;
    }

    public ExternalUser getExternalInvite() {
        return externalInvite;
    }

    public String getState() {
        return state;
    }
}
