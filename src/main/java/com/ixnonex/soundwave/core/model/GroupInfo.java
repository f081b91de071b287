package com.ixnonex.soundwave.core.model;

import java.util.List;

/**
 * A group together with its owner and a summary of its members, as the group info page shows.
 */
public class GroupInfo {

    private Group group;
    private User owner;
    private List<User> memberSummaries;

    public GroupInfo() {
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public User getOwner() {
        return owner;
    }

    public void setOwner(User owner) {
        this.owner = owner;
    }

    public List<User> getMemberSummaries() {
        return memberSummaries;
    }

    public void setMemberSummaries(List<User> memberSummaries) {
        this.memberSummaries = memberSummaries;
    }
}
