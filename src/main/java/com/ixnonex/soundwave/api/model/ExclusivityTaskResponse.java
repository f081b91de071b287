/*
 * Flattens one domain exclusivity task into its completion flag and its main and sub display
 * texts.
 */
package com.ixnonex.soundwave.api.model;

import com.ixnonex.soundwave.core.model.ExclusivityTask;

public class ExclusivityTaskResponse {

    /**
     * Returns null for a null task, so the collection conversion keeps a null entry instead of
     * throwing on that element.
     */
    public static ExclusivityTaskResponse from(ExclusivityTask task) {
        if (task == null) {
            return null;
        }

        ExclusivityTaskResponse response = new ExclusivityTaskResponse();
        response.completed = task.isCompleted();
        response.mainText = task.getMainText();
        response.subText = task.getSubText();

        return response;
    }

    public boolean completed;
    public String mainText;
    public String subText;


}
