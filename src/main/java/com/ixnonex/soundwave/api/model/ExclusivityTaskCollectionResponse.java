/*
 * Wraps a list of domain exclusivity tasks as a serialized list of task responses, converting each
 * one in order through ExclusivityTaskResponse.from.
 */
package com.ixnonex.soundwave.api.model;

import com.ixnonex.soundwave.core.model.ExclusivityTask;

import java.util.ArrayList;
import java.util.List;

public class ExclusivityTaskCollectionResponse {
    /**
     * A null list returns null rather than an empty wrapper; an empty list gives a wrapper with an
     * empty list, and null tasks become null entries.
     */
    public static ExclusivityTaskCollectionResponse from(List<ExclusivityTask> tasks) {
        if (tasks == null) {
            return null;
        }
        List<ExclusivityTaskResponse> taskResponses = new ArrayList<>();
        for (ExclusivityTask task : tasks) {
            taskResponses.add(ExclusivityTaskResponse.from(task));
        }
        ExclusivityTaskCollectionResponse response = new ExclusivityTaskCollectionResponse();
        response.tasks = taskResponses;
        return response;
    }


    public List<ExclusivityTaskResponse> tasks;
}
