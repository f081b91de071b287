/*
 * Turns a batch of wrapped timeline actions into a BatchCard by mapping each inner action, keeping
 * list order.
 */
package com.ixnonex.soundwave.old.model.transport;

import com.ixnonex.soundwave.old.model.Mappable;
import com.ixnonex.soundwave.old.model.card.Action;
import com.ixnonex.soundwave.old.model.card.BatchCard;

import java.util.ArrayList;
import java.util.List;

public class TimelineBatchResponse implements Mappable<BatchCard> {
    private List<TimelineActionResponse> activities;

    public BatchCard mapTo() {
        BatchCard b = new BatchCard();
        List<Action> actions = new ArrayList<Action>();

        // activities must be non-null and every entry must hold an action, or this loop throws. An
        // empty list gives a card with no activities.
        for (TimelineActionResponse a : activities) {
            actions.add(a.getAction().mapTo());
        }

        b.setActivities(actions);

        return b;
    }

    public List<TimelineActionResponse> getActivities() {
        return activities;
    }

    public void setActivities(List<TimelineActionResponse> activities) {
        this.activities = activities;
    }
}
