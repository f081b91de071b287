/*
 * Copies a core exclusivity task into a new database entity field by field, and returns null when
 * given null; ExclusivityTaskMapper performs the reverse conversion.
 */
package com.ixnonex.soundwave.mapper;

import com.ixnonex.soundwave.core.model.ExclusivityTask;
import com.ixnonex.soundwave.dao.DbExclusivityTask;

public class DbExclusivityTaskMapper {

    public DbExclusivityTaskMapper() {
    }

    public DbExclusivityTask from(ExclusivityTask exclusivityTask) {
        if (exclusivityTask == null) {
            return null;
        }

        DbExclusivityTask dbExclusivityTask = new DbExclusivityTask();
        dbExclusivityTask.setCompleted(exclusivityTask.isCompleted());
        dbExclusivityTask.setMainText(exclusivityTask.getMainText());
        dbExclusivityTask.setSubText(exclusivityTask.getSubText());
        // Only the group id string is stored, so no group entity is attached to the task row here.
        dbExclusivityTask.setGroupId(exclusivityTask.getGroupId());

        return dbExclusivityTask;
    }

}
