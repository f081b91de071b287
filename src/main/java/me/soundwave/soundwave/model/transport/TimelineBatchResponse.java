/*
 * Holds one timeline batch as a list of wrapped action transports and maps it to a BatchCard whose
 * activities are the mapped Actions.
 */
package me.soundwave.soundwave.model.transport;

import java.util.ArrayList;
import java.util.List;

import me.soundwave.soundwave.model.Action;
import me.soundwave.soundwave.model.Mappable;
import me.soundwave.soundwave.model.card.BatchCard;

/**
 * Transport object for a {@link me.soundwave.soundwave.model.card.BatchCard} in a user timeline
 */
public class TimelineBatchResponse implements Mappable<BatchCard> {

    private List<TimelineActionResponse> activities;

    /**
     * {@inheritDoc}
     */
    @Override
    public BatchCard mapTo() {
        BatchCard batchCard = new BatchCard();
        List<Action> actions = new ArrayList<>();

        // Produces one Action per wrapper, in list order, so the card's first activity comes from
        // the first wrapper; TimelineResponse relies on that first entry to classify the card.
        for (TimelineActionResponse activity : activities) {
            actions.add(activity.getAction().mapTo());
        }
        batchCard.setActivities(actions);
        return batchCard;
    }

    public List<TimelineActionResponse> getActivities() {
        return activities;
    }

    public void setActivities(List<TimelineActionResponse> activities) {
        this.activities = activities;
    }

}
