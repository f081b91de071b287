/*
 * Mutable holder for two lists of string ids, one for users and one for groups.
 */
package com.ixnonex.soundwave.old.model;

import java.util.List;

public class BucketDescription
{
    private List<String> userIds;
    private List<String> groupIds;

    /**
     * Leaves both lists null until the setters run.
     */
    public BucketDescription()
    {

    }

    public BucketDescription(List<String> userIds, List<String> groupIds)
    {
        // Keeps the caller's list references, so later changes to those lists show up here.
        this.userIds = userIds;
        this.groupIds = groupIds;
    }

    public List<String> getUserIds()
    {
        return userIds;
    }

    public List<String> getGroupIds()
    {
        return groupIds;
    }

    public void setUserIds(List<String> userIds)
    {
        this.userIds = userIds;
    }

    public void setGroupIds(List<String> groupIds)
    {
        this.groupIds = groupIds;
    }
}
