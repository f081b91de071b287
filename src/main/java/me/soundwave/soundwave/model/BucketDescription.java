package me.soundwave.soundwave.model;

import java.util.List;

/**
 * User and group ids for a bucket. Both lists are null when built with the no-argument
 * constructor.
 */
public class BucketDescription {
    private List<String> userIds;
    private List<String> groupIds;

    public BucketDescription() {
    }

    /**
     * Keeps the given lists by reference, so later changes by the caller show here.
     */
    public BucketDescription(List<String> userIds, List<String> groupIds) {
        this.userIds = userIds;
        this.groupIds = groupIds;
    }

    /**
     * @return the userIds
     */
    public List<String> getUserIds() {
        return userIds;
    }

    /**
     * @return the groupIds
     */
    public List<String> getGroupIds() {
        return groupIds;
    }

    /**
     * @param userIds the userIds to set
     */
    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    /**
     * @param groupIds the groupIds to set
     */
    public void setGroupIds(List<String> groupIds) {
        this.groupIds = groupIds;
    }
}
