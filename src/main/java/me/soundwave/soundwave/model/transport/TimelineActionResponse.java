package me.soundwave.soundwave.model.transport;

/**
 * Transport object for an {@link me.soundwave.soundwave.model.Action} in a user timeline
 */
public class TimelineActionResponse {

    /**
     * Holds a single action; null until it is set.
     */
    private ActionTransport action;

    public ActionTransport getAction() {
        return action;
    }

    public void setAction(ActionTransport action) {
        this.action = action;
    }
}
