/*
 * Holds one row of the exclusivities table: a completion flag, two text fields and the id of the
 * group it belongs to. It has no id field of its own.
 */
package com.ixnonex.soundwave.dao;

public class DbExclusivityTask {

    private Boolean completed;
    private String mainText;
    private String subText;
    /**
     * Links the task to a group; the table declares this column NOT NULL and the DAO binds it
     * without a null check.
     */
    private String groupId;

    public DbExclusivityTask() {
    }

    public DbExclusivityTask(Boolean completed, String mainText, String subText, String groupId) {
        this.completed = completed;
        this.mainText = mainText;
        this.subText = subText;
        this.groupId = groupId;
    }

    public Boolean getCompleted() {
        return completed;
    }

    public void setCompleted(Boolean completed) {
        this.completed = completed;
    }

    public String getMainText() {
        return mainText;
    }

    public void setMainText(String mainText) {
        this.mainText = mainText;
    }

    public String getSubText() {
        return subText;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

}
