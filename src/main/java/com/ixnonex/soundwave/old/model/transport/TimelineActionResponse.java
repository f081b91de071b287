/*
 * Holds a single timeline action, which TimelineBatchResponse unwraps through getAction before
 * mapping it.
 */
package com.ixnonex.soundwave.old.model.transport;

public class TimelineActionResponse {
    private ActionTransport action;

    public ActionTransport getAction() {
        return action;
    }

    public void setAction(ActionTransport action) {
        this.action = action;
    }
}
