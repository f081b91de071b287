/*
 * Builds core exclusivity tasks from two sources: database rows and API responses. Rows already
 * carry their group id. Responses do not, so the caller passes the group id in and every task in
 * the collection gets it. The two list methods treat a null input differently, as described on
 * each.
 */
package com.ixnonex.soundwave.mapper;

import com.ixnonex.soundwave.api.model.ExclusivityTaskCollectionResponse;
import com.ixnonex.soundwave.api.model.ExclusivityTaskResponse;
import com.ixnonex.soundwave.core.model.ExclusivityTask;
import com.ixnonex.soundwave.dao.DbExclusivityTask;
import com.ixnonex.soundwave.util.Converter;

import java.util.ArrayList;
import java.util.List;

public class ExclusivityTaskMapper {

    public ExclusivityTaskMapper() {
    }

    public ExclusivityTask from(DbExclusivityTask dbExclusivityTask) {
        if (dbExclusivityTask == null) {
            return null;
        }

        ExclusivityTask exclusivityTask = new ExclusivityTask();
        // The database value is a wrapper type and is narrowed to the primitive the core model
        // stores.
        exclusivityTask.setCompleted(Converter.convertToPrimitive(dbExclusivityTask.getCompleted()));
        exclusivityTask.setMainText(dbExclusivityTask.getMainText());
        exclusivityTask.setSubText(dbExclusivityTask.getSubText());
        exclusivityTask.setGroupId(dbExclusivityTask.getGroupId());

        return exclusivityTask;
    }

    /**
     * Returns an empty list, never null, when the input list is null. A null element maps to a
     * null entry, because the single-item method returns null for null.
     */
    public List<ExclusivityTask> listFrom(List<DbExclusivityTask> dbExclusivityTaskList) {
        List<ExclusivityTask> exclusivityTaskList = new ArrayList<>();

        if (dbExclusivityTaskList != null) {
            for (DbExclusivityTask dbExclusivityTask : dbExclusivityTaskList) {
                exclusivityTaskList.add(from(dbExclusivityTask));
            }
        }

        return exclusivityTaskList;
    }

    /**
     * The response has no group id of its own, so the caller's groupId is stamped onto the task.
     */
    public ExclusivityTask from(ExclusivityTaskResponse exclusivityTaskResponse, String groupId) {
        if (exclusivityTaskResponse == null) {
            return null;
        }

        ExclusivityTask exclusivityTask = new ExclusivityTask();
        exclusivityTask.setCompleted(exclusivityTaskResponse.completed);
        exclusivityTask.setMainText(exclusivityTaskResponse.mainText);
        exclusivityTask.setSubText(exclusivityTaskResponse.subText);
        exclusivityTask.setGroupId(groupId);

        return exclusivityTask;
    }

    /**
     * Returns null when the whole collection response is null, but an empty list when only its
     * tasks are null. Callers therefore see the difference between no response and no tasks.
     */
    public List<ExclusivityTask> listFrom(ExclusivityTaskCollectionResponse exclusivityTaskCollectionResponse, String groupId) {
        List<ExclusivityTask> exclusivityTaskList = null;

        if (exclusivityTaskCollectionResponse != null) {
            exclusivityTaskList = new ArrayList<>();

            if (exclusivityTaskCollectionResponse.tasks != null) {
                for (ExclusivityTaskResponse exclusivityTaskResponse : exclusivityTaskCollectionResponse.tasks) {
                    exclusivityTaskList.add(from(exclusivityTaskResponse, groupId));
                }
            }
        }

        return exclusivityTaskList;
    }

}
