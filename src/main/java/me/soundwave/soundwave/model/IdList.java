/*
 * Carries two lists of string ids, one for users and one for groups; each setter stores the given
 * list and each getter returns that same reference.
 */
package me.soundwave.soundwave.model;

import java.util.List;

public class IdList {
    private List<String> userIds;
    private List<String> groupIds;

    public List<String> getUserIds() {
        return userIds;
    }

    public List<String> getGroupIds() {
        return groupIds;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    public void setGroupIds(List<String> groupIds) {
        this.groupIds = groupIds;
    }
}
