package me.soundwave.soundwave.model.transport;

import java.util.List;

import me.soundwave.soundwave.model.UserSelect;

/**
 * Object to outline the response body when group invites members to a hangout.
 */
public class GroupInviteMembersResponse {
    /**
     * Response body holding the summaries of the invited users.
     */
    private List<UserSelect> summaries;

    public List<UserSelect> getSummaries() {
        return summaries;
    }

    public void setSummaries(List<UserSelect> summaries) {
        this.summaries = summaries;
    }
}
